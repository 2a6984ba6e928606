/*
 * Inflates the banner layout and wraps its root with the cover image and label found beneath it.
 * The root is inflated detached and added to the parent only on request. Both children are then
 * fetched through RequiredViews.find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.welbera.androidiptv.R;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/** Banner layout with cover image and label. */
public final class BannerBinding implements ViewBinding {
    
    /** Root layout. */
    @NonNull public final ConstraintLayout rootLayout;
    /** Cover image. */
    @NonNull public final ImageView coverImage;
    /** Label text. */
    @NonNull public final TextView labelText;
    
    public BannerBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView coverImage, @NonNull TextView labelText) {
        this.rootLayout = rootLayout;
        this.coverImage = coverImage;
        this.labelText = labelText;
    }

    @NonNull
    public static BannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the new root rather than the parent, so the
        // cast and lookups apply to the banner itself. A parent is still required when
        // attachToParent is true, because addView is called on it.
        View root = inflater.inflate(R.layout.item_banner, parent, false);
        if (attachToParent) parent.addView(root);
        return new BannerBinding((ConstraintLayout) root, RequiredViews.find(root, R.id.coverImage), RequiredViews.find(root, R.id.labelText));
    }

    /** The channel list names the cover image imgIcon. */
    @NonNull
    public ImageView getImgIcon() {
        return coverImage;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
