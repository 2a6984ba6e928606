package com.welbera.androidiptv.main.preview.controller

import ui.main.PlaylistManager

/** The archive programme being played, null while live. */
val PlaylistManager.PlaybackState.catchup: PlaylistManager.ProgramItem? get() = if (isLive) null else program

/**
 * Reads the state's current value, so it is null whenever playback is live.
 */
fun PlaylistManager.currentCatchup(): PlaylistManager.ProgramItem? = state.value.catchup

val PlaylistManager.ProgramItem.position: Long get() = currentPosition
