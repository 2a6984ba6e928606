package app.series2

import android.view.View
import com.welbera.androidiptv.player.series.NextEpisodeAlertJob
import com.welbera.androidiptv.player.series.SeriesPlayerFragment
import java.util.concurrent.TimeUnit
import L7.U_2
import L7.z_2
import N7.B_2
import N7.C_2
import N7.u_2
import O7.K_2
import O7.j_2
import app.coroutines3.h_2

class NextEpisodeChecker(private val fragment: SeriesPlayerFragment): Runnable {

    override fun run() {
        // Watch status is recorded only while playback is running; a paused player leaves it
        // untouched.
        if (fragment.player.isPlaying) {
            // "watched" once two minutes or less remain, e.g. duration 3,600,000 and position
            // 3,480,000 leaves 120,000 ms.
            val status = if (fragment.player.duration - fragment.player.position > TimeUnit.MINUTES.toMillis(2L)) "watching" else "watched"
            fragment.viewModel.updateWatchStatus(fragment.player.position, status)
            // The alert is armed only in the last 35,000 ms, i.e. 35 seconds.
            if (fragment.remainingTime < 35000L) {
                val binding = fragment.binding
                // No new ticker is started while the next-episode control is already showing.
                if (binding.movieController.controls.nextEpisode.visibility != View.VISIBLE) {
                    // fixed-period ticker producer whose ticks drive the next-episode alert
                    val emptyContext = h_2.h
                    val tickerMode = C_2.FIXED_PERIOD
                    val unconfined = U_2.b
                    val producerContext = unconfined.v(emptyContext)
                    val tickerBlock = B_2(tickerMode, 0L, null)
                    val channel = N7.l_2.a(0, 4, N7.d_2.SUSPEND)
                    val newContext = z_2.a(emptyContext, producerContext, true)
                    val defaultDispatcher = U_2.a
                    val coroutineContext =
                        if (newContext !== defaultDispatcher && newContext.U(j6.e_2.a_2.h) == null) newContext.v(defaultDispatcher) else newContext
                    val producer = u_2<Any?>(coroutineContext, channel, true, true)
                    producer.v0(L7.H_2.DEFAULT, producer, tickerBlock)
                    val ticks = j_2.j(O7.e_2(producer, false), U_2.c)
                    val alertFlow = K_2(ticks, NextEpisodeAlertJob(fragment, binding, null))
                    // The job is kept on the fragment, so it can be reached there after launch.
                    fragment.nextEpisodeJob = L7.e_2.c(o0.H_2.a(fragment), null, null, O7.n_2(alertFlow, null), 3)
                }
            }
        }
    }
}
