package playerbase

import java.util.TimerTask
import player.PlayerFragment

/** The base player screen and its arguments under the names the series player uses. */
typealias BasePlayerFragment = PlayerFragment
typealias PlayerFragmentArgs = app.series2.SeriesPlayerFragmentArgs

/** Timer task: reports the player's position to the screen on the main thread while it is added. */
class ProgressTimerTask(private val fragment: PlayerFragment) : TimerTask() {
    override fun run() {
        if (fragment.isAdded) {
            fragment.requireActivity().runOnUiThread { fragment.onPlaybackProgress(fragment.player.position) }
        }
    }
}
