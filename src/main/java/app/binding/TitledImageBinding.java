package app.binding;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import bindings.LayoutBinding;

/**
 * Image with caption text.
 */
public final class TitledImageBinding implements LayoutBinding {

    @NonNull
    public final ViewGroup rootGroup;

    @NonNull
    public final android.widget.ImageView thumbnailImage;

    @NonNull
    public final TextView captionText;

    /**
     * Root accepts any ViewGroup type.
     */
    public TitledImageBinding(@NonNull ViewGroup rootGroup,
                               @NonNull ImageView thumbnailImage,
                               @NonNull TextView captionText) {
        // Fields are final and set once here.
        this.rootGroup = rootGroup;
        this.thumbnailImage = thumbnailImage;
        this.captionText = captionText;
    }
}
