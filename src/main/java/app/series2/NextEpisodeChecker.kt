/*
 * A Runnable driven by a series player fragment. While the player is playing, it saves the
 * position with a watch status. When remainingTime drops below 35000, it starts a once-a-second
 * ticker that runs NextEpisodeAlertJob. It reads player, viewModel, remainingTime and binding from
 * the fragment and stores the launched job in its nextEpisodeJob.
 */
package app.series2

import android.view.View
import com.welbera.androidiptv.player.series.NextEpisodeAlertJob
import com.welbera.androidiptv.player.series.SeriesPlayerFragment
import java.util.concurrent.TimeUnit
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.TickerMode
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class NextEpisodeChecker(private val fragment: SeriesPlayerFragment): Runnable {

    override fun run() {
        if (fragment.player.isPlaying) {
            // More than 120,000 ms left counts as "watching", otherwise "watched". For example,
            // duration 2,700,000 and position 2,600,000 leave 100,000, so the status is "watched".
            val status = if (fragment.player.duration - fragment.player.position > TimeUnit.MINUTES.toMillis(2L)) "watching" else "watched"
            fragment.viewModel.updateWatchStatus(fragment.player.position, status)
            if (fragment.remainingTime < 35000L) {
                val binding = fragment.binding
                // Any visibility other than VISIBLE (INVISIBLE or GONE) lets a new ticker start.
                if (binding.movieController.controls.nextEpisode.visibility != View.VISIBLE) {
                    // A fixed-period ticker, once a second on the IO dispatcher, runs the next-episode
                    // countdown; the job is kept on the fragment, so it can be reached there after launch.
                    fragment.nextEpisodeJob = ticker(1000L, 0L, mode = TickerMode.FIXED_PERIOD).consumeAsFlow()
                        .flowOn(Dispatchers.IO)
                        .onEach { NextEpisodeAlertJob(fragment, binding).run() }
                        .launchIn(fragment.lifecycleScope)
                }
            }
        }
    }
}
