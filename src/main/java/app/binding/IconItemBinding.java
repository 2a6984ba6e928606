package app.binding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;
import com.welbera.androidiptv.views.IconView;

import androidx.viewbinding.ViewBindings;

/** Simple icon item layout. */
public final class IconItemBinding implements ViewBinding {
    
    /** Root layout. */
    @NonNull public final ConstraintLayout rootLayout;
    /** Icon image. */
    @NonNull public final ImageView iconImage;
    /** Action icon overlay. */
    @NonNull public final IconView actionIcon;
    
    /**
     * Plain holder; use inflate() to get a checked instance.
     */
    public IconItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView iconImage, @NonNull IconView actionIcon) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.actionIcon = actionIcon;
    }
    
    /**
     * Inflates the icon item layout and binds its two required children.
     */
    @NonNull
    public static IconItemBinding inflate(@NonNull android.view.LayoutInflater inflater,
                                           @androidx.annotation.Nullable android.view.ViewGroup parent) {
        // attachToRoot is false: parent only supplies layout params, and the caller adds the view.
        android.view.View view = inflater.inflate(R.layout.item_icon, parent, false);
        int id = R.id.iconImage;
        ImageView iconImage = ViewBindings.findChildViewById(view, R.id.iconImage);
        if (iconImage != null) {
            id = R.id.actionIcon;
            IconView actionIcon = ViewBindings.findChildViewById(view, R.id.actionIcon);
            if (actionIcon != null) {
                // Throws ClassCastException if the inflated root is not a ConstraintLayout.
                return new IconItemBinding((ConstraintLayout) view, iconImage, actionIcon);
            }
        }
        // Names the first child the lookup could not find.
        String missingResourceId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /** The movie grid names the poster imgPoster and the status icon imgStatus. */
    public ImageView getImgPoster() {
        return iconImage;
    }

    public IconView getImgStatus() {
        return actionIcon;
    }
}
