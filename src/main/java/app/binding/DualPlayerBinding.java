/*
 * Binds a ConstraintLayout holding two player VideoViews, found by the primaryVideo and
 * secondaryVideo ids. bind looks up the primary first and then the secondary, and throws
 * NullPointerException naming whichever one is absent. The getters return the two surfaces
 * unchanged.
 */
package app.binding;

import com.welbera.androidiptv.R;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import dev.cydalor.onplayer.core.VideoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DualPlayerBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final VideoView surface1;
    public final VideoView surface2;

    public DualPlayerBinding(ConstraintLayout rootLayout, VideoView surface1, VideoView surface2) {
        this.rootLayout = rootLayout;
        this.surface1 = surface1;
        this.surface2 = surface2;
    }

    public static DualPlayerBinding bind(View rootView) {
        // viewId starts at the first id and is moved forward before each lookup, so after a
        // failure it still holds the id that returned null.
        int viewId = R.id.primaryVideo;
        VideoView primary = (VideoView) ViewBindings.findChildViewById(rootView, R.id.primaryVideo);
        if (primary != null) {
            viewId = R.id.secondaryVideo;
            VideoView secondary = (VideoView) ViewBindings.findChildViewById(rootView, R.id.secondaryVideo);
            if (secondary != null) {
                // Both surfaces are required; no binding is built with only one of them.
                return new DualPlayerBinding((ConstraintLayout) rootView, primary, secondary);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
    }

    /** Names the multiscreen callers use for the two surfaces. */
    public VideoView getPrimaryVideo() {
        return surface1;
    }

    public VideoView getSecondaryVideo() {
        return surface2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
