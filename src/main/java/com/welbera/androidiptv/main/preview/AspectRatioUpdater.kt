/*
 * Applies the stored aspect ratio to the fragment's player view when invoke runs.
 */
package com.welbera.androidiptv.main.preview

import dev.cydalor.onplayer.core.VideoView

class AspectRatioUpdater(
    private val fragment: LivePlayerFragment,
    private val aspectRatio: VideoView.AspectRatio
) {
    suspend fun invoke() {
        fragment.binding.playerView.setAspectRatio(aspectRatio)
    }
}
