/*
 * Translates the picked menu id into a call on the details fragment or its view models, keyed by
 * the series id, and then dismisses the context menu. The report and trailer entries each build
 * their own dialog and show it on the fragment's child fragment manager.
 */
package app.details2

import app.ui.dialog3.ContextMenuDialog
import app.ui.dialog3.ReportStreamDialog
import app.ui.dialog3.TrailerDialog
import app.ui.callbacks.ResultHandler
import app.ui.screens.LazySupplier
import com.welbera.dataprovider.models.Menu
import com.welbera.dataprovider.models.SeriesResult
import com.welbera.dataprovider.models.SortOrder2

// Handles the context menu actions chosen for a series on the details screen:
// open, favorite add/remove, sort order, report and trailer.
class SeriesMenuListener(
    private val owner: DetailsFragment,
    private val series: SeriesResult,
    private val dialog: ContextMenuDialog
) : Function1<Menu, Unit> {

    override fun invoke(menuItem: Menu) {
        val fragment = owner
        val seriesResult = series
        val menuDialog = dialog
        // There is no else branch, so unlisted ids such as 4 to 8 only dismiss the dialog.
        when (menuItem.id) {
            1 -> fragment.openSeries(seriesResult.seriesId)
            // Favorites are keyed by seriesId with the type string "series".
            2 -> fragment.viewModel.addFavorite(seriesResult.seriesId, "series")
            3 -> fragment.viewModel.removeFavorite(seriesResult.seriesId, "series")
            9 -> {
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
                val reportTitle = seriesResult.name
                // The series name is used as is, with no fallback text.
                dialog.reportReason = reportTitle
                // The submitted report is passed to a ResultHandler built with the fragment, mode
                // 3 and this series.
                dialog.onReportSubmitted = ResultHandler(fragment, 3, seriesResult)
                dialog.show(manager, null)
            }
            14 -> {
                menuDialog.dismiss()
                val trailerUrl = seriesResult.youtubeTrailer
                // With no trailer URL no dialog is shown, but the level below is still reset to 0.
                if (trailerUrl != null) {
                    val dialog = TrailerDialog(trailerUrl) { LazySupplier(3, fragment)() }
                    dialog.show(fragment.childFragmentManager, null)
                }
                // The level reset runs whether or not a trailer dialog was shown.
                fragment.mainViewModel.level.value = 0.0f
            }
        }
        // For id 14 the menu was already dismissed above, so this is a second dismiss call.
        menuDialog.dismiss()
    }
}
