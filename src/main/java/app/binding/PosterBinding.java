package app.binding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import bindings.LayoutBinding;

/**
 * Poster layout showing a single image.
 */
public final class PosterBinding implements LayoutBinding {

    @NonNull public final ConstraintLayout rootLayout;

    @NonNull public final ImageView posterImage;

    /**
     * Plain holder for the root layout and its poster image.
     */
    public PosterBinding(@NonNull ConstraintLayout rootLayout,
                          @NonNull ImageView posterImage) {
        this.rootLayout = rootLayout;
        this.posterImage = posterImage;
    }
}
