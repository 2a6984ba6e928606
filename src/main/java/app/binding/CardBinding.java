package app.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;

import androidx.viewbinding.ViewBindings;

/** Generic card layout. */
public final class CardBinding implements ViewBinding {
    
    /** Root layout. */
    @NonNull public final ConstraintLayout rootLayout;
    /** Icon image. */
    @NonNull public final ImageView iconImage;
    /** Caption text. */
    @NonNull public final TextView captionText;
    
    /**
     * Plain holder; use inflate() to get a checked instance.
     */
    public CardBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView iconImage, @NonNull TextView captionText) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.captionText = captionText;
    }
    
    /**
     * Inflates the card layout and binds its icon and caption.
     */
    @NonNull
    public static CardBinding inflate(@NonNull android.view.LayoutInflater inflater,
                                      @androidx.annotation.Nullable android.view.ViewGroup parent) {
        // attachToRoot is false: parent only supplies layout params, and the caller adds the view.
        android.view.View view = inflater.inflate(R.layout.item_card, parent, false);
        int id = R.id.iconImage;
        ImageView iconImage = ViewBindings.findChildViewById(view, R.id.iconImage);
        if (iconImage != null) {
            id = R.id.captionText;
            TextView captionText = ViewBindings.findChildViewById(view, R.id.captionText);
            if (captionText != null) {
                // Throws ClassCastException if the inflated root is not a ConstraintLayout.
                return new CardBinding((ConstraintLayout) view, iconImage, captionText);
            }
        }
        // Names the first child that could not be found.
        String missingResourceId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static CardBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        CardBinding binding = inflate(inflater, parent);
        if (attachToParent) parent.addView(binding.rootLayout);
        return binding;
    }

    /** The app tiles name the image imgPoster. */
    public ImageView getImgPoster() {
        return iconImage;
    }
}
