/*
 * Routes a two-argument callback to a fragment action chosen by the branch number. Branches 0 and
 * 1 pass the clicked event (the second argument) to a sports view model. Branch 2 turns a clicked
 * home-screen item into a backdrop change plus either a details request or details-panel text. Any
 * other number dismisses the dialog given as the first argument and finishes the activity. The
 * owner must be the fragment type its branch casts to, or a ClassCastException is thrown. The
 * result is Unit in every case.
 */
package app.callbacks2

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.autosports.AutoSportsFragment
import app.details2.DetailsState.Request
import app.details2.DetailsState.Type
import app.home.loaders.loadAppInfo
import app.home.loaders.loadThemeInfo
import app.ui.Backdrop
import app.ui.emitToScope
import com.welbera.androidiptv.main.home.HomeFragment
import com.welbera.dataprovider.models.AutoSportsEvent
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.History
import com.welbera.dataprovider.models.itemId
import com.welbera.dataprovider.models.movieId
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.SectionItem
import com.welbera.dataprovider.models.SeriesResult
import com.welbera.dataprovider.models.SportsEvent
import kotlinx.coroutines.launch

/** Shared two-argument callback for item clicks and dialogs; [branch] selects the action. */
class SwitchCallback(
    val branch: Int,
    val owner: Fragment
) : (Any?, Any?) -> Any? {
    /**
     * Only the fallback branch reads p1; branches 0–2 read only p2.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (branch) {
            0 -> { val event = p2 as SportsEvent; val f = owner as SportsFragment; f.selectionViewModel.selectedDetails.value = event }
            1 -> { val e = p2 as AutoSportsEvent; val f = owner as AutoSportsFragment; f.sportsViewModel.eventFlow.emitToScope(f.sportsViewModel.viewModelScope, e) }
            2 -> { val f = owner as HomeFragment
                // The checks run in order, and an item that matches none of them, null included,
                // does nothing.
                when {
                    p2 is SectionItem -> {
                        // Resetting the panel and selectedItem first means the previous item's
                        // text does not stay on screen while app or theme info loads, or when the
                        // type matches no case.
                        f.detailsView.clear(); f.viewModel.selectedItem = null; val i = p2
                        // A "live" item gets only the backdrop image, while any other type also
                        // gets its backdrop video. For example, a "movie" item passes both.
                        f.sharedViewModel.backdrop.value = Backdrop(i.backdropImage, if(i.type!="live")i.backdropVideo else null)
                        // A type outside the five listed keeps the cleared panel, with only the
                        // backdrop changed.
                        when (i.type) {
                            "series" -> f.viewModel.openDetails(Request(Type.SERIES, i.reference))
                            "movie"  -> f.viewModel.openDetails(Request(Type.MOVIE, i.reference))
                            "app"    -> f.viewModel.viewModelScope.launch(f.viewModel.dispatcher) { loadAppInfo(f.viewModel, i) }
                            "theme"  -> f.viewModel.viewModelScope.launch(f.viewModel.dispatcher) { loadThemeInfo(f.viewModel, i) }
                            "live", "notification" -> f.detailsView.apply { line1 = i.title; line2 = null; line3 = i.description }
                        }
                    }
                    p2 is MovieResult -> f.viewModel.openDetails(Request(Type.MOVIE, p2.movieId))
                    p2 is ChannelResult -> f.detailsView.apply { line1 = p2.name; line2 = null; line3 = null }
                    p2 is SeriesResult -> f.viewModel.openDetails(Request(Type.SERIES, p2.seriesId))
                    // Only "movie" and "series" history entries open details; any other type is
                    // ignored.
                    p2 is History -> when (p2.type) {
                        "movie"  -> f.viewModel.openDetails(Request(Type.MOVIE, p2.itemId))
                        "series" -> f.viewModel.openDetails(Request(Type.SERIES, p2.itemId))
                    }
                }
            }
            else -> { val di = p1 as DialogInterface?; di?.dismiss(); owner.requireActivity().finish() }
        }
        return Unit
    }
}
