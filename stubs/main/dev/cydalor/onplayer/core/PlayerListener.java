// Stand-in for the vendor player engine's playback listener (dev.cydalor.onplayer.core.PlayerListener).
package dev.cydalor.onplayer.core;

public interface PlayerListener {
    void onInfo(Player player, Info info);

    final class Info {
        /** Loading finished / loading started. */
        public static final int LOADED = 1000, LOADING = 1003;
        public final int code;

        public Info(int code) { this.code = code; }
    }
}
