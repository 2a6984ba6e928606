package app.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/** Caption view. */
public final class CaptionBinding implements ViewBinding {

    /**
     * Root of the caption layout.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView captionText;

    /**
     * Plain holder; no lookup or check is done here.
     */
    public CaptionBinding(@NonNull ConstraintLayout rootLayout,
                           @NonNull TextView captionText) {
        this.rootLayout = rootLayout;
        this.captionText = captionText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static CaptionBinding bind(android.view.View root) {
        return new CaptionBinding((ConstraintLayout) root, RequiredViews.find(root, com.welbera.androidiptv.R.id.captionText));
    }
}
