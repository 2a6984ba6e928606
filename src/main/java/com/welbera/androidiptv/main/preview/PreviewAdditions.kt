package com.welbera.androidiptv.main.preview

import app.converters.getDurationMillis
import player.preview.LivePlayerViewModel
import ui.main.PlaylistManager

/** The live player's own view model. */
typealias PreviewViewModel = LivePlayerViewModel

/** The playlist state under the names the live player reads. */
val PlaylistManager.PlaybackState.channelId: Int get() = channel

/** Playing from the archive rather than live. */
val PlaylistManager.PlaybackState.isCatchup: Boolean get() = !isLive

/** Position within the programme and the programme's length, in ms. */
fun PlaylistManager.ProgramItem.playbackWindow(): Pair<Long, Long> = Pair(currentPosition, program.getDurationMillis())
