/*
 * Wraps one of eleven deferred actions or lookups as a no-argument function, chosen by kind and
 * run against a target cast to the type that kind expects. Some branches compute a value: a
 * reorder touch helper, integers read under the key channel, all rows from a DAO, or loaded
 * content. Others act on a screen by seeking playback, showing a chooser or info dialog, or
 * leaving the series player, and then return Unit. A target of the wrong type throws
 * ClassCastException when the function is invoked, not when it is built.
 */
package app.ui.callbacks

import androidx.core.content.FileProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import app.model.MenuOption
import app.ui.browse.BrowseFragment
import app.ui.channel.ChannelFragment
import app.ui.channels.ChannelOptionsFragment
import app.ui.dialog3.MenuDialog
import app.ui.dialog3.MovieInfoDialog
import app.ui.loader.ContentLoader
import app.ui.player.OpenWithAction
import app.ui.player.PlaybackControlsFragment
import com.welbera.androidiptv.main.home.HomeViewModel
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import com.welbera.androidiptv.player.local.LocalPlayerFragment
import com.welbera.androidiptv.player.movies.MoviePlayerFragment
import com.welbera.androidiptv.player.series.SeriesPlayerFragment
import com.welbera.dataprovider.models.MovieInfo
import java.io.File

class LazyValueProvider(
    private val kind: Int,
    private val target: Any
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val dialog = target as ParentalCategoriesDialog
                // Each invocation builds a new helper around the dialog's reorder callback, so
                // repeated calls do not share one instance.
                return ItemTouchHelper(ParentalCategoriesDialog.ReorderTouchCallback(dialog))
            }

            1 -> return (target as BrowseFragment).X()

            2 -> return (target as ChannelFragment).V().getInt("channel")

            3 -> {
                val fragment = target as PlaybackControlsFragment
                fragment.player.g(5000L)
                fragment.showControls()
                return Unit
            }

            4 -> {
                val fragment = target as LocalPlayerFragment
                val file = File(fragment.viewModel.path)
                val extension = file.extension
                // Shares the file through a FileProvider whose authority is the package name plus
                // .provider, so the chosen player receives a content URI rather than a file path.
                val uri = FileProvider.getUriForFile(
                    fragment.W(),
                    fragment.W().packageName + ".provider",
                    file
                )
                val position = fragment.viewModel.position
                val dialog = MenuDialog()
                dialog.title = "Open With"
                // Adds one menu option per available player. Each option's action carries the same
                // URI, playback position and file extension.
                val options = buildList {
                    fragment.viewModel.getPlayers().forEachIndexed { _, item ->
                        add(
                            MenuOption(
                                item.getId(),
                                item.getName(),
                                onSelect = OpenWithAction(fragment, uri, item, position, extension)
                            )
                        )
                        dialog.dismiss()
                    }
                }
                dialog.setItems(options)
                dialog.j0(fragment.childFragmentManager, null)
                return Unit
            }

            5 -> {
                val fragment = target as MoviePlayerFragment
                val dialog = MovieInfoDialog()
                dialog.movieInfo = fragment.viewModel.movieInfo.value as MovieInfo?
                dialog.j0(fragment.childFragmentManager, "MovieInfo")
                return Unit
            }

            6 -> {
                val fragment = target as SeriesPlayerFragment
                fragment.keepPlaying = false
                fragment.findNavController().p()
                return Unit
            }

            7 -> return (target as HomeViewModel).repository.dao.getAll()

            8 -> return ContentLoader.load(target as ContentLoader)

            // Unlike kind 2, a missing channel key yields -1 here rather than Bundle's default of
            // 0.
            9 -> return (target as ChannelOptionsFragment).V().getInt("channel", -1)

            else -> return (target as LivePlayerFragment).X()
        }
    }
}
