/*
 * Runs the click action of a context-menu item, chosen by a kind fixed at construction, and in
 * most paths dismisses the shared dialog when done. Kind 0 picks a channel for a sports event,
 * kind 1 saves the chosen external player for one content type, and any other kind sets the
 * selected VPN server. owner and extra hold whatever that kind needs and are cast back in invoke,
 * so a handler built with the wrong objects only fails when its item is clicked.
 */
package app.callbacks2

import androidx.fragment.app.Fragment
import app.details.DialogClickListener
import app.callbacks.dialog.DismissClickListener
import app.converters.savePlayerItem
import settings.MenuViewModel
import settings.SettingsFragment
import app.settings.vpn.ConfigureVpnDialog
import app.ui.dialog3.AlertDialogFragment
import app.ui.dialog3.ContextMenuDialog
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Menu
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.SportsEvent
import com.welbera.dataprovider.models.selectChannel
import com.welbera.dataprovider.models.VpnServer

/** Menu item callbacks grouped in one class; [kind] selects which one runs. */
class MenuActionHandler : (Any?) -> Unit {
    /**
     * Set once per constructor: always 0 for the pair constructor, chosen by the caller in the
     * general one.
     */
    val kind: Int
    /**
     * Holds a Pair of event and channel list for kind 0, the settings fragment for kind 1, or the
     * VPN dialog for any other kind.
     */
    val owner: Any?
    val dialog: ContextMenuDialog
    /**
     * Holds the sports fragment for kind 0, a content type for kind 1, or the VPN server for any
     * other kind.
     */
    val extra: Any?

    constructor(pair: Pair<*, *>, dialog: ContextMenuDialog, sportsFragment: SportsFragment) {
        kind = 0
        owner = pair
        this.dialog = dialog
        extra = sportsFragment
    }

    override fun invoke(obj: Any?) {
        val contextMenuDialog = dialog
        when (kind) {
            0 -> {
                val menu = obj as Menu
                val sportsFragment = extra as SportsFragment
                val pair = owner as Pair<*, *>
                var found: Any? = null
                // The first channel in the pair's list whose id equals the menu id wins. Every
                // element must be a ChannelResult, or the cast throws before the search ends.
                for (item in pair.second as Iterable<*>) {
                    if ((item as ChannelResult).id == menu.id) {
                        found = item
                        break
                    }
                }
                val channelResult = found as ChannelResult?
                if (channelResult != null) {
                    (pair.first as SportsEvent).selectChannel(channelResult)
                    sportsFragment.playChannel(channelResult)
                }
                // The dialog is dismissed whether or not a matching channel was found.
                contextMenuDialog.dismiss()
            }
            1 -> {
                val menu2 = obj as Menu
                val settingsFragment = owner as SettingsFragment
                val contentType = extra as MenuViewModel.ContentType
                // Looks up the player item with the menu's id; if none matches, nothing happens
                // and the dialog stays open.
                val iterator = settingsFragment.viewModel.playerItems.iterator()
                var found: PlayerItem? = null
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if (next.id == menu2.id) {
                        found = next
                        break
                    }
                }
                val playerItem = found
                if (playerItem != null) {
                    // Returning from install leaves only this block, so after the install prompt
                    // is shown the dialog is still dismissed and the players refreshed below.
                    run install@{
                        // A player whose app is not installed prompts for installation instead of being saved.
                        if (!playerItem.packageName.isBlank()) {
                            val context = settingsFragment.requireContext()
                            val packageManager = context.packageManager
                            // A blank package name skips this check. A null launch intent is taken
                            // as not installed, and the Install button receives the item's url.
                            if (packageManager?.getLaunchIntentForPackage(playerItem.packageName) == null) {
                                val name = playerItem.name
                                val url = playerItem.url
                                val fragmentManager = settingsFragment.childFragmentManager
                                val alertDialogFragment = AlertDialogFragment()
                                alertDialogFragment.manager = fragmentManager
                                alertDialogFragment.title = "Install " + name
                                alertDialogFragment.isCancelable = true
                                alertDialogFragment.message = name + " not installed on your device. \nDo you want to install " + name + "?"
                                alertDialogFragment.button1Text = "Install"
                                alertDialogFragment.onButton1Click = DialogClickListener(settingsFragment, url, 1)
                                alertDialogFragment.button2Text = "Cancel"
                                alertDialogFragment.onButton2Click = DismissClickListener(2)
                                alertDialogFragment.showDialog()
                                return@install
                            }
                        }
                        val menuViewModel = settingsFragment.viewModel
                        val ordinal = contentType.ordinal
                        val playerPreferences = menuViewModel.playerPreferences
                        // The ordinal picks the preference key; for example, ordinal 2 saves to
                        // series_player. An ordinal above 4 throws NoWhenBranchMatchedException
                        // before anything is saved.
                        when (ordinal) {
                            0 -> savePlayerItem(playerPreferences.store.get("live_player"), playerItem)
                            1 -> savePlayerItem(playerPreferences.store.get("movie_player"), playerItem)
                            2 -> savePlayerItem(playerPreferences.store.get("series_player"), playerItem)
                            3 -> savePlayerItem(playerPreferences.store.get("catchup_player"), playerItem)
                            4 -> savePlayerItem(playerPreferences.store.get("recording_player"), playerItem)
                            else -> throw NoWhenBranchMatchedException()
                        }
                        // When a player is saved, refreshPlayers runs twice: here and again after
                        // the block.
                        settingsFragment.refreshPlayers()
                    }
                    contextMenuDialog.dismiss()
                    settingsFragment.refreshPlayers()
                }
            }
            else -> {
                val configureVpnDialog = owner as ConfigureVpnDialog
                val viewModel = configureVpnDialog.viewModel
                val vpnServer = extra as VpnServer
                val state = viewModel.state
                // Only the first component of the state is replaced; the rest of the copied value
                // stays as it was.
                state.value = state.value.copy(first = vpnServer)
                contextMenuDialog.dismiss()
            }
        }
    }

    /**
     * General constructor whose kind is chosen by the caller, so kind 0 built here would still
     * expect a Pair owner and a SportsFragment extra.
     */
    constructor(owner: Fragment, extra: Any?, dialog: ContextMenuDialog, kind: Int) {
        this.kind = kind
        this.owner = owner
        this.extra = extra
        this.dialog = dialog
    }
}
