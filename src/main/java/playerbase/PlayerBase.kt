package playerbase

import java.util.TimerTask
import app.series2.NextEpisodeChecker
import com.welbera.androidiptv.player.series.SeriesPlayerFragment

/** The base player screen and its arguments under the names the series player uses. */
typealias BasePlayerFragment = player.PlayerFragment
typealias PlayerFragmentArgs = app.series2.SeriesPlayerFragmentArgs

/** Timer task: on the main thread while the screen is added, saves the watch status and arms the next-episode countdown. */
class ProgressTimerTask(private val fragment: SeriesPlayerFragment) : TimerTask() {
    override fun run() {
        // Runs on the timer thread; the check needs the activity and the main thread.
        if (fragment.isAdded) {
            fragment.requireActivity().runOnUiThread(NextEpisodeChecker(fragment))
        }
    }
}
