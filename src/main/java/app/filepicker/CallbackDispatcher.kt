/*
 * Routes one value callback to one of several screens: kind picks which type owner is cast to and
 * how the value p is used. The casts of owner and p are unchecked, so a kind paired with the wrong
 * owner or value throws ClassCastException when invoked. Kinds 0 to 10 each have a branch; any
 * other kind treats owner as the settings screen and refreshes preferences only when p is true.
 */
package app.filepicker

import androidx.navigation.fragment.findNavController
import app.apps.AppsFragment
import app.prefs.PlaySource
import app.settings.models.ContextMenu
import app.ui.callbacks.ParentalCategoriesDialog
import app.ui.dialog3.ContextMenuDialog
import app.ui.dialog3.DialogCallbackDispatcher
import app.ui.openExternalPlayer
import coil.load
import app.binding.MainFragmentBinding
import com.welbera.androidiptv.main.home.HomeFragment
import com.welbera.androidiptv.views.MovieController
import com.welbera.dataprovider.models.AppItem
import com.welbera.dataprovider.models.AppTheme
import com.welbera.dataprovider.models.Category
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.FavoriteWithData
import com.welbera.dataprovider.models.itemId
import com.welbera.dataprovider.models.getStreamUrl
import com.welbera.dataprovider.models.UserConfig
import player.PlayerFragment
import com.welbera.androidiptv.player.series.SeriesPlayerFragment
import settings.SettingsFragment
import themes.ThemesFragment
import ui.favorites.FavoritesFragment
import ui.main.PlaybackMode
import ui.navigation.BackNavigationFragment
import java.io.File

/**
 * Callback shared by several screens; [kind] selects what is done with the received value on [owner].
 */
class CallbackDispatcher(val kind: Int, val owner: Any) : (Any?) -> Unit {

    override fun invoke(p: Any?) {
        when (kind) {
            // The tapped entry becomes the current directory and the list is rebuilt; p is cast to
            // File, so any other value throws here.
            0 -> (owner as FilePickerFragment).apply { currentDir = p as File; reloadFiles() }
            // A non-null list replaces categories; the adapter still receives p when it is null.
            1 -> (owner as ParentalCategoriesDialog).apply {
                (p as List<Category>?)?.let { categories = it as MutableList<Category> }
                adapter.submit(p as List<Category>?)
            }
            // Leaf items (empty subMenu) run their own clickAction and then the dialog's primary
            // callback; items with children open a nested menu dialog instead.
            2 -> (owner as ContextMenuDialog).let { d ->
                val item = p as ContextMenu
                val children = item.subMenu
                when {
                    children.isEmpty() -> {
                        item.clickAction?.invoke(item)
                        d.onPrimaryAction?.invoke(item)
                    }
                    else -> {
                        ContextMenuDialog().apply {
                            setMenus(children.toMutableList())
                            title = item.title
                            // Picks made in the nested dialog are routed back through a dispatcher
                            // bound to the parent dialog d, and the nested dialog is shown as a
                            // child of d.
                            onPrimaryAction = DialogCallbackDispatcher(0, d)
                        }.show(d.childFragmentManager, null)
                    }
                }
            }
            // The logo is reloaded at 150 by 100 each time a config arrives; a null config passes
            // a null source to the loader.
            3 -> (owner as MainFragmentBinding).apply {
                val config = p as UserConfig?
                imgLogo.load(config?.logo) { size(150, 100) }
            }
            4 -> (owner as ThemesFragment).apply {
                adapter.submit(p as List<AppTheme>?)
                val value = adapter
                // After the list is submitted, the first theme is selected by calling the click
                // handler with item 0; an empty list selects nothing.
                if (value.itemCount > 0) {
                    value.onItemClick?.invoke(value.getItem(0))
                }
            }
            5 -> (owner as AppsFragment).apply {
                adapter.submit(p as List<AppItem>?)
                val value = adapter
                // Selects the first app in the same way as the themes branch.
                if (value.itemCount > 0) {
                    value.onItemClick?.invoke(value.getItem(0))
                }
            }
            6 -> (owner as BackNavigationFragment).findNavController().navigateUp()
            7 -> (owner as FavoritesFragment).apply {
                val fav = p as FavoriteWithData
                // Favorite taps act only while toggleFavoriteListener holds -1; any other value,
                // or a type other than live, movie or series, does nothing.
                if (viewModel.toggleFavoriteListener.value == -1) when (fav.type) {
                    "live" -> {
                        val currentlyPlaying = viewModel.currentPlaying.value
                        // Tapping the channel that is already playing does not reload it: an empty
                        // player package makes the internal player go fullscreen, otherwise a ts
                        // stream URL is handed to that external package.
                        if (currentlyPlaying?.streamId == fav.itemId) {
                            if (settings.player.packageName == "") {
                                playerViewModel.setPlaybackMode(PlaybackMode.FULLSCREEN)
                            } else {
                                viewModel.currentPlaying.value?.let {
                                    val user = settings.user!!
                                    val server = settings.server!!
                                    // A null URL ends the let block, so no external player is
                                    // opened.
                                    val url = it.getStreamUrl(user, server, "ts") ?: return@let
                                    openExternalPlayer(requireContext(), url, settings.player.packageName)
                                }
                            }
                        } else {
                            viewModel.loadLiveChannel(fav.itemId)
                        }
                    }
                    "movie" -> {
                        viewModel.loadMovie(fav.itemId)
                    }
                    "series" -> {
                        viewModel.loadSeries(fav.itemId)
                    }
                }
            }
            8 -> (owner as HomeFragment).apply {
                // Null values are ignored; any other value must be a ChannelResult.
                p?.let { playChannel(it as ChannelResult) }
            }
            9 -> {
                // The received value is unused; the callback only triggers the controller's
                // external player action.
                val controller = owner as MovieController
                controller.onExternalPlayer()
            }
            10 -> (owner as SeriesPlayerFragment).apply {
                val episode = p as Episode
                // Nothing plays until seasons has a value; the episode's position is found by
                // equality within that list.
                viewModel.seasons.value?.let {
                    playFromCollection = true
                    playEpisode(it, it.indexOf(episode), true, PlaySource.SERIES)
                }
            }
            else -> (owner as SettingsFragment).apply { if ((p as Boolean?) == true) refreshPreferences() }
        }
    }
}
