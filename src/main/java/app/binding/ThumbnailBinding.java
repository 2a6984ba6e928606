package app.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/** Thumbnail layout with title. */
public final class ThumbnailBinding implements ViewBinding {
    
    /** Root layout. */
    @NonNull public final ConstraintLayout rootLayout;
    /** Thumbnail image. */
    @NonNull public final ImageView thumbnailImage;
    /** Title text. */
    @NonNull public final TextView titleText;
    
    /**
     * Plain holder for the thumbnail's root, image and title.
     */
    public ThumbnailBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView thumbnailImage, @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.thumbnailImage = thumbnailImage;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /** The context-menu row (R.layout.list_item_cat_small): its title and the sub-menu arrow. */
    @NonNull
    public static ThumbnailBinding bind(@NonNull android.view.View view) {
        return new ThumbnailBinding((ConstraintLayout) view, RequiredViews.find(view, com.welbera.androidiptv.R.id.imgArrow),
                RequiredViews.find(view, com.welbera.androidiptv.R.id.titleText));
    }

    /** The row's image is the sub-menu arrow. */
    @NonNull
    public ImageView getImgArrow() {
        return thumbnailImage;
    }
}
