/*
 * Handles a pick in the channel context menu by matching the menu id against the offered channels.
 * A new channel is played and remembered in the sports view model, and picking the remembered one
 * again goes fullscreen or opens an external player. The dialog is dismissed after every pick,
 * including one with no matching id.
 */
package app.main.callbacks

import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Menu
import app.ui.dialog3.ContextMenuDialog
import ui.main.PlaybackMode
import app.ui.tryLaunchExternalPlayer

class ChannelMatchHandler(
    private val channels: List<ChannelResult>,
    private val listener: ContextMenuDialog,
    private val owner: SportsFragment
) : (Menu) -> Unit {

    override fun invoke(menu: Menu) {
        val channel = channels.find { result -> result.id == menu.id }
        if (channel != null) {
            val currentChannel = owner.sportsViewModel.currentChannel
            val detailsViewModel = owner.detailsViewModel
            val mainViewModel = owner.channelViewModel
            // Choosing the channel already playing switches to fullscreen or to the external player
            if (currentChannel != null && currentChannel.id == channel.id) {
                // An empty suffix means fullscreen in the app. Otherwise a ts stream URL is built
                // for the current channel and handed to the external player along with the suffix,
                // and nothing opens when buildUrl returns null. User and server must both be set,
                // since !! throws on null.
                if (mainViewModel.value.settings.playerConfig.timeshiftSuffix == "") {
                    detailsViewModel.value.playbackMode = PlaybackMode.FULLSCREEN
                } else {
                    owner.sportsViewModel.currentChannel?.let { liveChannel ->
                        liveChannel.buildUrl(
                            mainViewModel.value.settings
                                .user!!,
                            mainViewModel.value.settings.server!!,
                            "ts"
                        )?.let { url ->
                            owner.requireActivity()
                                .tryLaunchExternalPlayer(url, mainViewModel.value.settings.playerConfig.timeshiftSuffix)
                        }
                    }
                }
            } else {
                detailsViewModel.value.playChannel(channel)
                // This is set after playChannel, so the next pick of this id takes the branch
                // above.
                owner.sportsViewModel.currentChannel = channel
            }
        }
        listener.dismiss()
    }
}
