// Stand-in for the vendor player engine's video surface (dev.cydalor.onplayer.core.VideoView): a FrameLayout that renders nothing.
package dev.cydalor.onplayer.core;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Size;
import android.widget.FrameLayout;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class VideoView extends FrameLayout {
    public enum AspectRatio { AR_BEST_FIT, AR_MATCH_PARENT, AR_16_9_FIT_PARENT, AR_4_3_FIT_PARENT }

    Player player;
    private AspectRatio aspectRatio = AspectRatio.AR_BEST_FIT;
    private Function1<? super Size, Unit> onVideoSizeChanged;

    public VideoView(Context context) { super(context); }

    public VideoView(Context context, AttributeSet attrs) { super(context, attrs); }

    public AspectRatio getAspectRatio() { return aspectRatio; }

    public void setAspectRatio(AspectRatio ratio) { aspectRatio = ratio; }

    /** Nothing is decoded, so no size is ever reported. */
    public Function1<? super Size, Unit> getOnVideoSizeChanged() { return onVideoSizeChanged; }

    public void setOnVideoSizeChanged(Function1<? super Size, Unit> listener) { onVideoSizeChanged = listener; }

    /** Play/pause on the attached player. */
    public void toggle() {
        if (player == null) return;
        if (player.isPlaying()) player.pause(); else player.play();
    }
}
