/*
 * Wraps the trailer popup's YouTube player view together with the root it was bound from. bind
 * accepts either the player view itself as the root or a layout that contains it under
 * R.id.playerView, found through RequiredViews.find, which throws if it is absent. getRoot returns
 * the root given to the two-argument constructor.
 */
package app.binding;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import android.view.View;
import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/**
 * YouTube player container.
 */
public final class TrailerPopupBinding implements ViewBinding {

    @NonNull
    public final YouTubePlayerView playerView;

    public TrailerPopupBinding(@NonNull YouTubePlayerView playerView) {
        this.playerView = playerView;
    }

    private View rootView;

    public TrailerPopupBinding(@NonNull View rootView, @NonNull YouTubePlayerView playerView) {
        this(playerView);
        this.rootView = rootView;
    }

    @NonNull
    public static TrailerPopupBinding bind(@NonNull View root) {
        return new TrailerPopupBinding(root, root instanceof YouTubePlayerView ? (YouTubePlayerView) root
                : RequiredViews.<YouTubePlayerView>find(root, com.welbera.androidiptv.R.id.playerView));
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
