/*
 * Pushes a playback state's channel and, if one is present, its program into the player view
 * model.
 */
package com.welbera.androidiptv.main.preview

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ui.main.PlaylistManager.PlaybackState as PlaybackState

class ChannelSelectionHandler(
    private val state: PlaybackState,
    private val fragment: LivePlayerFragment
) {
    suspend fun invoke() {
        val viewModel = fragment.playerViewModel
        val channelId = state.channel
        // launch returns at once, so showProgram below runs without waiting for showChannel to
        // finish.
        viewModel.viewModelScope.launch { viewModel.showChannel(channelId) }
        state.program?.program?.let {
            fragment.playerViewModel.showProgram(it)
        }
    }
}
