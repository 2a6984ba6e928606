/*
 * Shows a countdown to the next episode on the main thread and handles the moment it reaches zero.
 * When less than a full second remains, it cancels the fragment's next-episode job. If
 * auto-advance is on and a later episode exists, it also moves the view model to that episode,
 * starting from position 0, and plays it.
 */
package com.welbera.androidiptv.player.series

import app.binding.MoviePlayerBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NextEpisodeAlertJob(private val fragment: SeriesPlayerFragment, private val alert: MoviePlayerBinding) {
    suspend fun run() {
        // A null job does not stop the run; only an existing job that is no longer active does.
        if (fragment.nextEpisodeJob?.isActive == false)
            return

        withContext(Dispatchers.Main) {
            countdown()
        }
    }

    private suspend fun countdown() {
        // Integer division makes the last partial second count as zero, e.g. 999 ms / 1000 = 0.
        if (SeriesPlayerFragment.remainingTime(fragment) / 1000 == 0L) {
            fragment.nextEpisodeJob?.cancel()
            if (fragment.autoAdvance && fragment.playerViewModel.playerData.value.index < fragment.playerViewModel.playerData.value.episodes.size - 1) {
                fragment.playerViewModel.setStartPosition(0L)
                fragment.playerViewModel.setEpisodes(
                    fragment.playerViewModel.playerData.value.index + 1,
                    fragment.playerViewModel.playerData.value.episodes
                )
                fragment.playCurrentEpisode()
            }
        }

        // The remaining time is read again here, after a possible advance.
        if (SeriesPlayerFragment.remainingTime(fragment) / 1000 > 0)
            alert.movieController.showNextEpisode("Next episode will play in ${SeriesPlayerFragment.remainingTime(fragment) / 1000} seconds")
        else
            alert.movieController.showNextEpisode("")
    }
}
