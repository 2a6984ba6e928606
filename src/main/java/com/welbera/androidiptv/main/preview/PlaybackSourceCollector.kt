/*
 * For each Unit from upstream, builds an OpenWithData from the session and the playlist manager's
 * current state and emits it, so every signal reflects the latest selection.
 */
package com.welbera.androidiptv.main.preview

import app.converters.buildTimeshiftUrlDefault
import app.repository.fetchChannel
import kotlinx.coroutines.flow.FlowCollector

class PlaybackSourceCollector(
    private val collector: FlowCollector<LivePlayerFragment.OpenWithData?>,
    private val fragment: LivePlayerFragment
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        val openWithData =
            buildOpenWith()
        collector.emit(openWithData)
    }

    private suspend fun buildOpenWith(): LivePlayerFragment.OpenWithData? {
        // A URL cannot be built without both a session user and a server, so null is emitted
        // downstream instead.
        val user = fragment.playlistViewModel.session.user ?: return null
        val server = fragment.playlistViewModel.session.server ?: return null
        val plState = fragment.previewViewModel.playlistManager.state.value
        val channel = fragment.previewViewModel.channelRepository.fetchChannel(plState.channel)
        val programInfo = plState.program

        // Timeshift needs a non-live state with a program, and resumes at that program's
        // currentPosition; otherwise the channel's live stream is used from position 0.
        return if (!plState.isLive && programInfo != null) {
            val program = programInfo.program
            val timeshiftUrl = buildTimeshiftUrlDefault(program, user, server, channel.id)
            LivePlayerFragment.OpenWithData(
                program.id,
                program.title ?: "",
                timeshiftUrl,
                programInfo.currentPosition
            )
        } else {
            val url = channel.buildUrl(user, server, "ts")
            LivePlayerFragment.OpenWithData(channel.id, channel.name ?: "", url, 0L)
        }
    }
}
