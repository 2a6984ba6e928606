/*
 * Inflates the logo-pair layout and keeps its two images, along with the inflated root for
 * getRoot. inflate uses the three-argument constructor, which chains to the two-image constructor
 * for the images and then records the root.
 */
package app.binding;

import android.widget.ImageView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/** Pair of logo images. */
public final class LogoPairBinding implements ViewBinding {
    
    /** First logo image. */
    @NonNull public final ImageView firstImage;
    /** Second logo image. */
    @NonNull public final ImageView secondImage;
    
    public LogoPairBinding(@NonNull ImageView firstImage, @NonNull ImageView secondImage) {
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }

    /**
     * Not final, since the two-image constructor leaves it unassigned and Java requires a final
     * field to be set on every construction path.
     */
    private View rootView;

    public LogoPairBinding(@NonNull View rootView, @NonNull ImageView firstImage, @NonNull ImageView secondImage) {
        this(firstImage, secondImage);
        this.rootView = rootView;
    }

    @NonNull
    public static LogoPairBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.welbera.androidiptv.R.layout.logo_pair, parent, false);
        // addView needs a non-null parent whenever attachToParent is true.
        if (attachToParent) parent.addView(root);
        return new LogoPairBinding(root, RequiredViews.find(root, com.welbera.androidiptv.R.id.firstImage),
                RequiredViews.find(root, com.welbera.androidiptv.R.id.secondImage));
    }

    /** The file preview list shows the first image. */
    @NonNull
    public ImageView getImgPreview() {
        return firstImage;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
