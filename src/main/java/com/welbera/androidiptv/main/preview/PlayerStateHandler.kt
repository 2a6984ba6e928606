/*
 * Reconfigures the player fragment's views and view model for preview or fullscreen mode.
 */
package com.welbera.androidiptv.main.preview

import android.view.View
import ui.main.PlaybackMode
import ui.isTablet

class PlayerStateHandler(
    private val playbackMode: PlaybackMode,
    private val fragment: LivePlayerFragment
) {
    suspend fun invoke() {
        when (playbackMode) {
            PlaybackMode.PREVIEW -> {
                fragment.binding.ivBack.visibility = View.GONE
                fragment.binding.playerView.isFocusable = false
                fragment.binding.playerView.isFocusableInTouchMode = false
                fragment.playerViewModel.hideControls()
                fragment.playerViewModel.hideDpad()
                // Writes isDpadVisible as false directly on the state, in addition to calling
                // hideDpad above.
                fragment.playerViewModel.state.value =
                    fragment.playerViewModel.state.value.copy(isDpadVisible = false)

                // Preview leaves the player playing: a paused player is started, and a playing one
                // is not touched.
                if (!fragment.mediaPlayer.isPlaying()) {
                    fragment.mediaPlayer.play()
                }
            }
            PlaybackMode.FULLSCREEN -> {
                // Back-button visibility changes only if the preview view model also reports
                // fullscreen; otherwise it keeps whatever value it had.
                if (fragment.previewViewModel.playbackModeState.value == PlaybackMode.FULLSCREEN) {
                    // hide back button on tablet but show on other devices
                    fragment.binding.ivBack.visibility = if (!fragment.isTablet()) View.VISIBLE else View.GONE
                }
                fragment.binding.playerView.isFocusable = true
                fragment.binding.playerView.isFocusableInTouchMode = true
                // Focus is requested only after the view is made focusable, because an unfocusable
                // view cannot take it.
                fragment.binding.playerView.requestFocus()
                fragment.showFullscreenControls()
                fragment.playerViewModel.showDpad()
            }
        }
    }
}
