/*
 * Mode 0 opens the subtitle track dialog for the fragment's player, and any other mode seeks back
 * 5000 ms. Both restart the hide-controls timer.
 */
package player

import app.ui.showSubtitleTrackDialog

internal class TrackOrSeekAction(private val fragment: PlayerFragment, private val mode: Int) : () -> Unit {

    override fun invoke(): Unit {
        return when (mode) {
            0 -> {
                fragment.showSubtitleTrackDialog(fragment.videoPlayer)
                fragment.resetHideControlsTimer()
            }

            else -> {
                fragment.playerViewModel.seekTo(-5000)
                fragment.resetHideControlsTimer()
            }
        }
    }
}
