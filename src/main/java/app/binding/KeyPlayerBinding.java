package app.binding;

import android.widget.ImageView;

import com.welbera.androidiptv.views.KeyCapturingLayout;

import dev.cydalor.onplayer.core.VideoView;

import androidx.viewbinding.ViewBinding;

/**
 * Has no bind method, so callers must supply all three views directly.
 */
public final class KeyPlayerBinding implements ViewBinding {
    public final KeyCapturingLayout rootLayout;
    public final ImageView imageView;
    public final VideoView videoView;

    public KeyPlayerBinding(KeyCapturingLayout keyCapturingLayout, ImageView imageView, VideoView videoView) {
        this.rootLayout = keyCapturingLayout;
        this.imageView = imageView;
        this.videoView = videoView;
    }

    @Override
    public KeyCapturingLayout getRoot() {
        return rootLayout;
    }
}
