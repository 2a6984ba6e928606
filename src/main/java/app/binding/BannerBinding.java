package app.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/** Banner layout with cover image and label. */
public final class BannerBinding implements ViewBinding {
    
    /** Root layout. */
    @NonNull public final ConstraintLayout rootLayout;
    /** Cover image. */
    @NonNull public final ImageView coverImage;
    /** Label text. */
    @NonNull public final TextView labelText;
    
    /**
     * Plain holder for the banner's root, cover and label.
     */
    public BannerBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView coverImage, @NonNull TextView labelText) {
        this.rootLayout = rootLayout;
        this.coverImage = coverImage;
        this.labelText = labelText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
