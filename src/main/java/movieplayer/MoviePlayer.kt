package movieplayer

import java.util.TimerTask
import player.PlayerFragment

/** The base player screen under the name the movie player uses. */
typealias BasePlayerFragment = PlayerFragment

/** Timer task: reports the player's position to the screen on the main thread while it is added. */
class PlaybackPositionTask(private val fragment: PlayerFragment) : TimerTask() {
    override fun run() {
        // The timer runs on its own thread; once the screen is detached, requireActivity would
        // throw.
        if (fragment.isAdded) {
            fragment.requireActivity().runOnUiThread { fragment.onPlaybackPosition(fragment.player.position) }
        }
    }
}
