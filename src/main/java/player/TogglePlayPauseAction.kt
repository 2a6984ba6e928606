/*
 * Flips between play and pause, then sets the controller icon from the player's state read after
 * the call, and restarts the hide timer.
 */
package player

import app.binding.MoviePlayerBinding

internal class TogglePlayPauseAction(private val binding: MoviePlayerBinding, private val fragment: PlayerFragment) : () -> Unit {

    override fun invoke(): Unit {
        if (fragment.videoPlayer.isPlaying()) {
            fragment.videoPlayer.pause()
        } else {
            fragment.videoPlayer.play()
        }
        binding.controller.updatePlayPauseIcon(fragment.videoPlayer.isPlaying())
        fragment.resetHideControlsTimer()
    }
}
