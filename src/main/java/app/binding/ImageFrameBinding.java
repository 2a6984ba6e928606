/*
 * Inflates a frame layout whose single image is taken by position rather than by id, and
 * optionally attaches the frame to a parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;

/**
 * Simple frame containing a single image.
 */
public final class ImageFrameBinding implements ViewBinding {

    @NonNull public final FrameLayout rootFrame;

    @NonNull public final AppCompatImageView pictureImage;

    public ImageFrameBinding(@NonNull FrameLayout rootFrame,
                              @NonNull AppCompatImageView pictureImage) {
        this.rootFrame = rootFrame;
        this.pictureImage = pictureImage;
    }

    @NonNull
    public static ImageFrameBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.welbera.androidiptv.R.layout.image_frame, parent, false);
        // A parent is needed when attaching, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // There is no id lookup or presence check here; the image must be the frame's first child
        // for this cast to hold.
        return new ImageFrameBinding((FrameLayout) root, (AppCompatImageView) ((FrameLayout) root).getChildAt(0));
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootFrame;
    }
}
