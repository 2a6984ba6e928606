/*
 * Refreshes a program's playback position and the progress shown by the player view model; states
 * without a program are ignored.
 */
package com.welbera.androidiptv.main.preview

import app.converters.getDurationMillis
import app.converters.getElapsedMillis
import app.converters.isCurrentlyAiring
import ui.main.PlaylistManager.PlaybackState as PlaybackState

class ProgramPositionUpdater(
    private val state: PlaybackState,
    private val fragment: LivePlayerFragment
) {
    suspend fun invoke() {
        // update current position if a program is available
        val programInfo = state.program ?: return
        val startPosition = programInfo.startPosition
        // The player position is relative to the program's start, so a start of 60000 plus a
        // position of 5000 stores 65000.
        programInfo.currentPosition = startPosition + fragment.mediaPlayer.getPosition()
        val program = programInfo.program
        // A live program that is still airing shows wall-clock elapsed time; anything else shows
        // the stored position.
        if (program.isCurrentlyAiring && state.isLive) {
            fragment.playerViewModel.updateProgress(
                program.getDurationMillis(),
                program.getElapsedMillis()
            )
        } else {
            fragment.playerViewModel.updateProgress(
                program.getDurationMillis(),
                programInfo.currentPosition
            )
        }
    }
}
