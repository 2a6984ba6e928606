package app.binding;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/** Pair of logo images. */
public final class LogoPairBinding implements ViewBinding {
    
    /** First logo image. */
    @NonNull public final ImageView firstImage;
    /** Second logo image. */
    @NonNull public final ImageView secondImage;
    
    /**
     * Holds two images and no root.
     */
    public LogoPairBinding(@NonNull ImageView firstImage, @NonNull ImageView secondImage) {
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }
}
