/*
 * Inflates the episode item layout and binds its thumbnail and caption under a generic ViewGroup
 * root.
 */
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

    /**
     * Typed ViewGroup rather than a specific layout, so any container class can be the root.
     */
    @NonNull
    public final ViewGroup rootGroup;

    @NonNull
    public final android.widget.ImageView thumbnailImage;

    @NonNull
    public final TextView captionText;

    public TitledImageBinding(@NonNull ViewGroup rootGroup,
                               @NonNull ImageView thumbnailImage,
                               @NonNull TextView captionText) {
        this.rootGroup = rootGroup;
        this.thumbnailImage = thumbnailImage;
        this.captionText = captionText;
    }

    @NonNull
    @Override
    public ViewGroup getRoot() {
        return rootGroup;
    }

    /** The episode item of the series info dialog (R.layout.item_episode). */
    @NonNull
    public static TitledImageBinding inflate(@NonNull android.view.LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The attach flag goes straight to the inflater here, unlike the other bindings, which
        // inflate detached and call addView themselves.
        android.view.View view = inflater.inflate(com.welbera.androidiptv.R.layout.item_episode, parent, attachToParent);
        // The thumbnail is fetched before the caption, both by id through RequiredViews.find.
        return new TitledImageBinding((ViewGroup) view, RequiredViews.find(view, com.welbera.androidiptv.R.id.thumbnailImage),
                RequiredViews.find(view, com.welbera.androidiptv.R.id.captionText));
    }
}
