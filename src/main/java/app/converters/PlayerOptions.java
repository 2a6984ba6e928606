/*
 * Defines three shared PlayerItem constants, built once when the class loads. The default entry
 * has empty package, store and activity strings and the integer 1. The two external player entries
 * each carry an app package, a store page address, an activity class name and the integer 2 or 3.
 */
package app.converters;

import com.welbera.dataprovider.models.PlayerItem;

import org.jetbrains.annotations.NotNull;

public final class PlayerOptions {

    @NotNull
    public static final PlayerItem MX_PLAYER;

    @NotNull
    public static final PlayerItem VLC_PLAYER;

    @NotNull
    public static final PlayerItem DEFAULT_PLAYER = new PlayerItem("Default", "", "", "", 1);

    static {
        PlayerItem playerItem = new PlayerItem("MX Player", "com.mxtech.videoplayer.ad", "https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen", 2);
        MX_PLAYER = playerItem;
        VLC_PLAYER = new PlayerItem("VLC Player", "org.videolan.vlc", "https://play.google.com/store/apps/details?id=org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity", 3);
    }
}
