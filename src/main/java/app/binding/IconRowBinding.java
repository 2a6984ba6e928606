/*
 * Holds a row root with an IconView and a second view that is either a text or an image, depending
 * on which constructor built it. inflate builds the image variant from the poster row layout.
 * getImgPoster and getImgStatus read that variant back.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import com.welbera.androidiptv.views.IconView;

/** Row containing an icon and a second view. */
public final class IconRowBinding implements ViewBinding {
    
    /** Root layout. */
    @NonNull public final ViewGroup rootGroup;
    /** Icon. */
    @NonNull public final IconView iconView;
    /** Label text or image. */
    @NonNull public final View labelView;
    
    /**
     * Parameter order differs from the other constructor: the label comes before the icon here,
     * and the icon before the label there.
     */
    public IconRowBinding(@NonNull ConstraintLayout rootGroup, @NonNull ImageView labelView, @NonNull IconView iconView) {
        this.rootGroup = rootGroup;
        this.labelView = labelView;
        this.iconView = iconView;
    }
    
    public IconRowBinding(@NonNull LinearLayout rootGroup, @NonNull IconView iconView, @NonNull TextView labelView) {
        this.rootGroup = rootGroup;
        this.iconView = iconView;
        this.labelView = labelView;
    }

    @NonNull
    @Override
    public ViewGroup getRoot() {
        return rootGroup;
    }

    /** The poster row of the home screen (R.layout.item_icon_row): poster image and watched badge. */
    @NonNull
    public static IconRowBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(com.welbera.androidiptv.R.layout.item_icon_row, parent, false);
        // attachToParent requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(view);
        }
        return new IconRowBinding((ConstraintLayout) view, (ImageView) RequiredViews.find(view, com.welbera.androidiptv.R.id.labelView),
                (IconView) RequiredViews.find(view, com.welbera.androidiptv.R.id.iconView));
    }

    @NonNull
    public ImageView getImgPoster() {
        // Valid only for bindings made by inflate or the ConstraintLayout constructor, whose label
        // is an ImageView.
        return (ImageView) labelView;
    }

    @NonNull
    public IconView getImgStatus() {
        return iconView;
    }
}
