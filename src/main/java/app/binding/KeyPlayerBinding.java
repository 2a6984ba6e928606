/*
 * Wraps a key-capturing root layout with an image view and a player VideoView. It does no lookups
 * itself: bind hands the view to a factory's BIND function and returns what that function
 * produces. The getters give the same two children under the player screens' names.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import com.welbera.androidiptv.views.KeyCapturingLayout;

import dev.cydalor.onplayer.core.VideoView;

import androidx.viewbinding.ViewBinding;

public final class KeyPlayerBinding implements ViewBinding {
    public final KeyCapturingLayout rootLayout;
    public final ImageView imageView;
    public final VideoView videoView;

    /**
     * The constructor only stores its arguments, so whoever calls it decides which views fill the
     * fields.
     */
    public KeyPlayerBinding(KeyCapturingLayout keyCapturingLayout, ImageView imageView, VideoView videoView) {
        this.rootLayout = keyCapturingLayout;
        this.imageView = imageView;
        this.videoView = videoView;
    }

    /** Binds R.layout.fragment_live_player (the lookups live in FragmentBindingFactory). */
    public static KeyPlayerBinding bind(View view) {
        return com.welbera.androidiptv.main.preview.FragmentBindingFactory.Companion.getBIND().invoke(view);
    }

    /** The live player's callers also name the video view playerView. */
    public VideoView getPlayerView() {
        return videoView;
    }

    public ImageView getIvBack() {
        return imageView;
    }

    @Override
    public KeyCapturingLayout getRoot() {
        return rootLayout;
    }
}
