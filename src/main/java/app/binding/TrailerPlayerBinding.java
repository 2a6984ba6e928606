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
}
