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

    /** The submenu arrow of a context-menu row. */
    private ImageView imgArrow;

    public static ThumbnailBinding bind(android.view.View root) {
        ThumbnailBinding binding = new ThumbnailBinding((ConstraintLayout) root, RequiredViews.find(root, com.welbera.androidiptv.R.id.thumbnailImage),
                RequiredViews.find(root, com.welbera.androidiptv.R.id.titleText));
        binding.imgArrow = RequiredViews.find(root, com.welbera.androidiptv.R.id.imgArrow);
        return binding;
    }

    public ImageView getImgArrow() {
        return imgArrow;
    }
}
