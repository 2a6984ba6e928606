/*
 * Groups a ConstraintLayout root with the one poster image inside it; the caller constructs it
 * with both views already found, and getRoot returns the root.
 */
package app.binding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Poster layout showing a single image.
 */
public final class PosterBinding implements ViewBinding {

    @NonNull public final ConstraintLayout rootLayout;

    @NonNull public final ImageView posterImage;

    public PosterBinding(@NonNull ConstraintLayout rootLayout,
                          @NonNull ImageView posterImage) {
        this.rootLayout = rootLayout;
        this.posterImage = posterImage;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
