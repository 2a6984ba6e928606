package app.binding;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/**
 * Image with caption text.
 */
public final class TitledImageBinding implements ViewBinding {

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

    @NonNull
    @Override
    public ViewGroup getRoot() {
        return rootGroup;
    }

    public static TitledImageBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        android.view.View root = inflater.inflate(com.welbera.androidiptv.R.layout.item_titled_image, parent, false);
        if (attachToParent) parent.addView(root);
        return new TitledImageBinding((ViewGroup) root, RequiredViews.find(root, com.welbera.androidiptv.R.id.thumbnailImage), RequiredViews.find(root, com.welbera.androidiptv.R.id.captionText));
    }
}
