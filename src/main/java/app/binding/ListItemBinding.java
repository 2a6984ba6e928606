/*
 * Binds list rows that pair a title text with a second view stored as separatorView. Two
 * constructors take differently typed arguments in different orders, and the static types at each
 * call choose which one runs. inflate passes an ImageView first and reaches the ImageView
 * constructor, while inflateText passes two TextViews and reaches the other.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.R;
import androidx.viewbinding.ViewBindings;

public final class ListItemBinding implements ViewBinding {
    
    @NonNull public final ConstraintLayout rootView;
    
    @NonNull public final TextView titleText;
    
    @NonNull public final View separatorView;
    
    /**
     * The order is titleText then separatorView, the reverse of the ImageView constructor below.
     */
    public ListItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText, @NonNull TextView separatorView) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.separatorView = separatorView;
    }
    
    @NonNull
    public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root) {
        View view = inflater.inflate(R.layout.item_list, root, false);
        
        int id;
        // Labeled block: each failed lookup breaks out past the return, leaving id at the id that
        // was not found for the message below.
        missingId: {
            id = R.id.iconImage;
            ImageView separatorView = ViewBindings.findChildViewById(view, R.id.iconImage);
            if (separatorView == null) { break missingId; }
            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(view, R.id.titleText);
            if (titleText == null) { break missingId; }
            // The second argument is typed ImageView, so this resolves to the (ConstraintLayout,
            // ImageView, TextView) constructor, which stores it as separatorView.
            return new ListItemBinding((ConstraintLayout) view, separatorView, titleText);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    public ListItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView separatorView, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.separatorView = separatorView;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        ListItemBinding binding = inflate(inflater, parent);
        // Attaching requires a non-null parent because addView is called on it.
        if (attachToParent) parent.addView(binding.getRoot());
        return binding;
    }

    /** The programme row: two texts, the title in separatorView and the time range in titleText. */
    public static ListItemBinding inflateText(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_program, parent, false);
        // Both casts are to TextView, so the two-TextView constructor runs: the R.id.titleText
        // view becomes titleText and the R.id.separatorText view becomes separatorView.
        return new ListItemBinding((ConstraintLayout) view, (TextView) RequiredViews.find(view, R.id.titleText),
                (TextView) RequiredViews.find(view, R.id.separatorText));
    }

    /** The sports rows name the image imgPoster and the title txtTitle. */
    public ImageView getImgPoster() {
        // Holds only for bindings from inflate, whose separatorView is the R.id.iconImage
        // ImageView.
        return (ImageView) separatorView;
    }

    public TextView getTxtTitle() {
        return titleText;
    }
}
