/*
 * Maps the id of a picked movie menu entry to one action on the fragment or its view model:
 * opening the movie, changing favorites, setting the sort order, reporting the stream, playing the
 * trailer, or opening with a chosen player item. Only the fields passed in at construction are
 * used, and the context menu dialog is closed after any branch.
 */
package app.details2

import androidx.lifecycle.lifecycleScope
import app.ui.actions.MaintenanceActionHandler
import app.ui.dialog3.ContextMenuDialog
import app.ui.dialog3.ReportStreamDialog
import com.welbera.dataprovider.models.Menu
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.SortOrder2
import kotlinx.coroutines.launch

// Handles the context menu actions chosen for a movie on the details screen.
// Holds (fragment, movie, dialog) for use when an item is picked.
class MovieMenuListener(
    private val owner: DetailsFragment,
    private val movie: MovieResult,
    private val dialog: ContextMenuDialog
) : Function1<Menu, Unit> {

    override fun invoke(menuItem: Menu) {
        val fragment = owner
        val movieResult = movie
        val menuDialog = dialog
        // Ids 1 and 2 both open the movie and differ only in the boolean flag passed to openMovie.
        when (menuItem.id) {
            1 -> fragment.openMovie(movieResult, true)
            2 -> fragment.openMovie(movieResult, false)
            // Favorites are keyed by the movie's streamId with the type string "movie".
            3 -> fragment.viewModel.addFavorite(movieResult.streamId, "movie")
            4 -> fragment.viewModel.removeFavorite(movieResult.streamId, "movie")
            9 -> {
                // Ids 9 to 12 each write one SortOrder2 value into the view model's
                // sortOrderState.
                fragment.viewModel.sortOrderState.value = SortOrder2.DEFAULT
            }
            10 -> {
                fragment.viewModel.sortOrderState.value = SortOrder2.A_TO_Z
            }
            11 -> {
                fragment.viewModel.sortOrderState.value = SortOrder2.Z_TO_A
            }
            12 -> {
                fragment.viewModel.sortOrderState.value = SortOrder2.DATE_ADDED
            }
            13 -> {
                val manager = fragment.childFragmentManager
                // This local dialog shadows the listener's dialog property, so the menu dialog is
                // reached here only as menuDialog.
                val dialog = ReportStreamDialog()
                // A null movie name falls back to "Report Movie".
                dialog.reportReason = movieResult.name ?: "Report Movie"
                // The submitted value goes to a MaintenanceActionHandler built with the fragment,
                // mode 1 and this movie.
                dialog.onReportSubmitted = { MaintenanceActionHandler(fragment, 1, movieResult)(it) }
                dialog.show(manager, null)
            }
            14 -> {
                menuDialog.dismiss()
                // playTrailer is suspending, so it runs in the fragment's lifecycleScope and is
                // cancelled with that lifecycle.
                fragment.lifecycleScope.launch {
                    fragment.playTrailer(movieResult)
                }
            }
            else -> {
                // Player item entries use their id offset by 100.
                val resources = fragment.viewModel.playerItems()
                var matched: PlayerItem? = null
                for (item in resources) {
                    // A player item with id 5 matches menu id 105, and the first match in list
                    // order is used.
                    if (menuItem.id == item.id + 100) {
                        matched = item
                        break
                    }
                }
                // If no player item matches, nothing is opened, but the dialog is still dismissed
                // below.
                if (matched != null) {
                    fragment.openMovie(movieResult, true, matched)
                }
            }
        }
        // Every branch reaches this line, so for id 14 dismiss is called a second time.
        menuDialog.dismiss()
    }
}
