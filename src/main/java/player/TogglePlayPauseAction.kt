package player

import app.binding.MoviePlayerBinding

internal class TogglePlayPauseAction(private val binding: MoviePlayerBinding, private val fragment: PlayerFragment) : () -> Unit {

    override fun invoke(): Unit {
        if (fragment.videoPlayer.M()) {
            fragment.videoPlayer.f()
        } else {
            fragment.videoPlayer.l()
        }
        // The icon follows M() read again after the call, not the result checked before it.
        binding.controller.updatePlayPauseIcon(fragment.videoPlayer.M())
        fragment.resetHideControlsTimer()
    }
}
