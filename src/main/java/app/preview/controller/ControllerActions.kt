/*
 * Suspend actions for the live controller screen: emitting a seek offset, showing the current
 * channel with its programme card, and opening the playing stream in an external player.
 * ChannelPlayLoader looks the channel up, then builds either an archive URL for the catch-up
 * programme or a live "ts" stream URL. It then switches to the main thread to flag external
 * playback and launch the player with the playlist.
 */
package app.preview.controller

import app.converters.buildCatchupUrl
import app.repository.getChannel
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment
import com.welbera.androidiptv.main.preview.controller.catchup
import com.welbera.androidiptv.main.preview.controller.position
import com.welbera.dataprovider.models.Server
import com.welbera.dataprovider.models.User
import com.welbera.dataprovider.models.getStreamUrl
import app.ui.openWith
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ui.main.PlaylistManager

/** A D-pad seek of the live controls, in ms. */
suspend fun seekBy(viewModel: LiveControllerViewModel, offset: Long) = viewModel.seekDeltas.emit(offset)

/** Shows the current channel and its programme card. */
class ChannelInfoLoader(private val fragment: LiveControllerFragment) {
    suspend fun invoke() {
        val state = fragment.playerViewModel.playlistManager.state.value
        fragment.liveControllerViewModel.showChannel(state.channel)
        fragment.liveControllerViewModel.showProgramInfo(true)
    }
}

/** Opens what the state plays (the archive programme or the live stream) in an external player. */
class ChannelPlayLoader(
    private val fragment: LiveControllerFragment,
    private val state: PlaylistManager.PlaybackState,
    private val user: User,
    private val server: Server
) {
    suspend fun invoke() {
        // getChannel throws IllegalStateException when the channel id is not stored.
        val channel = fragment.playerViewModel.channelRepository.getChannel(state.channel)
        val catchup = state.catchup
        val url = if (catchup != null) buildCatchupUrl(catchup.program, user, server, channel.id)
        else channel.getStreamUrl(user, server, "ts")
        withContext(Dispatchers.Main) {
            // Set before launching so the view model already knows playback moved outside when the
            // player returns.
            fragment.playerViewModel.isExternalPlayback = true
            // The title falls back from programme title to channel name to an empty string; live
            // playback starts at position 0.
            fragment.openWith(fragment.playerLauncher, ArrayList(fragment.playerViewModel.playlist()),
                catchup?.program?.title ?: channel.name ?: "", url, catchup?.position ?: 0L, true)
        }
    }
}
