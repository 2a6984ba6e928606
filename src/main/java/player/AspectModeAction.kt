package player

import dev.cydalor.onplayer.core.VideoView

/**
 * Mode 0 switches to the next aspect ratio; any other mode returns a media player from the provider.
 */
internal class AspectModeAction(private val fragment: PlayerFragment, private val mode: Int) : () -> Any {

    override fun invoke(): Any = when (mode) {
        0 -> {
            val viewModel = fragment.playerViewModel
            val modes = VideoView.AspectRatio.values()
            val currentIdx = modes.indexOf(viewModel.aspectRatio.value)
            // Wraps to the first mode after the last; a value not in the list gives -1, which also
            // leads to index 0.
            val nextIndex = if (currentIdx >= modes.size - 1) 0 else currentIdx + 1
            viewModel.aspectRatio.value = VideoView.AspectRatio.values()[nextIndex]
            fragment.resetHideControlsTimer()
        }

        else -> fragment.mediaPlayerProvider.get()
    }
}
