package app.binding;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/**
 * YouTube player container.
 */
public final class TrailerPlayerBinding implements ViewBinding {

    @NonNull
    public final YouTubePlayerView playerView;

    /**
     * Holds only the player view; there is no root field.
     */
    public TrailerPlayerBinding(@NonNull YouTubePlayerView playerView) {
        this.playerView = playerView;
    }

    /** The trailer popup (R.layout.trailer_popup): the player view is its root. */
    @NonNull
    public static TrailerPlayerBinding bind(@NonNull android.view.View view) {
        return new TrailerPlayerBinding((YouTubePlayerView) view);
    }

    @NonNull
    @Override
    public android.view.View getRoot() {
        return playerView;
    }
}
