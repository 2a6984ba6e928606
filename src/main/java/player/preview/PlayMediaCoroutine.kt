/*
 * Builds the stream URL for the playlist's current item and loads it into the fragment's media
 * player on the main thread: a live URL for live items, otherwise a timeshift URL for the selected
 * programme.
 */
package player.preview

import com.welbera.androidiptv.main.preview.LivePlayerFragment
import app.converters.buildLiveUrl
import app.converters.buildTimeshiftUrl
import app.mediasource.MediaSource
import com.welbera.androidiptv.main.preview.channelId
import com.welbera.dataprovider.models.getStartTimestamp
import ui.main.PlaylistManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PlaylistManager.PlaybackState.playMedia(fragment: LivePlayerFragment) {
    val state = this
    withContext(Dispatchers.Main) {
        // Throws if the state has no playlist manager, or if the session below has no user or
        // server.
        val item = state.playlistManager!!.currentItem()

        val user = fragment.playlistViewModel.session.user!!
        val server = fragment.playlistViewModel.session.server!!
        val mediaUrl = if (item.isLive) {
            buildLiveUrl(item.channelId, user, server)
        } else {
            // programIndex must lie within programs; the timeshift start is the programme's start
            // timestamp plus startPosition, so 1000 and 30 give 1030.
            val program = item.programs[item.programIndex]
            val timeshiftTime = program.program.getStartTimestamp() + program.startPosition
            buildTimeshiftUrl(
                program = program.program,
                user = user,
                server = server,
                channelId = item.channelId,
                time = timeshiftTime,
                duration = program.duration
            )
        }
        fragment.mediaPlayer.setMediaSource(
            MediaSource(uri = mediaUrl)
        )
        fragment.mediaPlayer.seekTo(0L)
        fragment.mediaPlayer.setVolume(100f)
        fragment.previewViewModel.refreshUpdateTime()
    }
}
