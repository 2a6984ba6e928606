/*
 * Starts a channel from the guide. It reads the current playback state, then switches to the main
 * thread to act. The default player item either reuses what is already playing or launches a new
 * play coroutine, while any other item opens a stream URL in that item's own app package.
 */
package guide

import app.converters.PlayerItemDefaults
import app.ui.tryLaunchExternalPlayer
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.Program
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.viewModelScope
import player.preview.PlayCoroutine
import ui.main.PlaybackMode
import ui.main.PlaylistManager

internal suspend inline fun GuideFragment.playChannel(item: PlayerItem, channel: Channel, program: Program?, fullscreen: Boolean) {
    try {
        // This cast throws if the state is not a PlaybackState. The catch at the end absorbs that,
        // so nothing plays.
        val prevState = playerViewModel.playlistManager.state.value as PlaylistManager.PlaybackState
        val prevItem = Ref.ObjectRef<PlaylistManager.PlaylistItem>()
        prevState.playlistManager?.let {
            if (it.items.isNotEmpty()) {
                prevItem.element = prevState.playlistManager.currentItem()
            }
        }
        withContext(Dispatchers.Main) {
            if (item == PlayerItemDefaults.DEFAULT) {
                // Reuse happens only when an item is playing, the same channel is current, and the
                // programme matches or none was given.
                if (prevItem.element != null &&
                    (program == null || prevState.program?.program?.id == program.id) &&
                    prevState.channel == channel.id) {
                    // An empty package name selects the built-in player, which is simply switched
                    // to fullscreen.
                    if (playerViewModel.settings.player.packageName == "") {
                        playerViewModel.setPlaybackMode(PlaybackMode.FULLSCREEN)
                    } else {
                        val url = prevItem.element!!.buildStreamUrl(playerViewModel.settings.user!!, playerViewModel.settings.server!!)
                        requireContext().tryLaunchExternalPlayer(url, playerViewModel.settings.player.packageName)
                    }
                } else {
                    val groupId = guideViewModel.groupId.value
                    // Launched in the player view model's scope, so this call does not wait for
                    // playback setup. The programme id -1 is passed when there is no programme.
                    playerViewModel.viewModelScope.launch {
                        PlayCoroutine(groupId, playerViewModel, channel, program?.id ?: -1)
                    }
                    if (fullscreen) playerViewModel.setPlaybackMode(PlaybackMode.FULLSCREEN)
                    else playerViewModel.setPlaybackMode(PlaybackMode.PREVIEW)
                }
            } else {
                // Non-default items open the live channel as a "ts" stream.
                val url = channel.buildUrl(playerViewModel.settings.user!!, playerViewModel.settings.server!!, "ts")
                requireContext().tryLaunchExternalPlayer(url, item.packageName)
            }
        }
    } catch (e: Exception) {
        // Any failure, including a missing user or server, is only printed.
        e.printStackTrace()
    }
}
