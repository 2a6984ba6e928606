/*
 * Pages the movie posters of one category into a five-column grid, in the sort order held by the
 * view model. Every emission of sortOrderState reloads the grid. With arguments it calls
 * loadMovies; with no arguments at all it passes the order to ResultHandler. loadMovies cancels
 * the previous collection, saves the order and builds a new Pager over the provider's fetchMovies.
 * The pages are cached in the view model scope and submitted to the adapter on the main thread.
 */
package app.movies

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.recyclerview.widget.GridLayoutManager
import app.details.ContentViewModel
import app.callbacks.ResultHandler
import app.callbacks2.ActionHandler
import app.catchup2.CatchupCallback
import app.login.callbacks.DispatchCallback
import app.ui.dialog3.EventCallback
import app.series.BaseGridFragment
import app.ui.launchWithLifecycle
import app.ui.movies.MovieAdapter
import com.welbera.dataprovider.models.SortOrder2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/** Movie posters of one category ("category" argument: -1 all, 0 favourites) in the saved sort order. */
class MoviesFragment : BaseGridFragment() {
    private val adapter by lazy { MovieAdapter() }
    override val viewModel: MovieSortPreferences by viewModels()
    /**
     * The collection feeding the adapter; only the latest load may submit data.
     */
    private var loadJob: Job? = null

    override fun getContentViewModel(): ContentViewModel = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Focus shows the details (EventCallback 7), a click plays (ActionHandler 7), a long press opens the menu (DispatchCallback 4).
        adapter.onItemFocus = { it?.let(EventCallback(7, this)) }
        adapter.onItemClick = { it?.let(ActionHandler(7, this)) }
        adapter.onItemLongClick = { it?.let(DispatchCallback(4, this)) }
        mainViewModel.catchupEvent.observe(viewLifecycleOwner, CatchupCallback(this, 1))
        // Bundle.getInt answers 0 for a missing key, so a bundle without "category" loads category
        // 0 (favourites in MovieRepository.fetchMovies); ResultHandler runs only when arguments is
        // null.
        viewModel.sortOrderState.observe(viewLifecycleOwner) { sort -> arguments?.getInt(KEY_CATEGORY)?.let { loadMovies(it, sort) } ?: ResultHandler(4, this)(sort) }
        recyclerView.layoutManager = GridLayoutManager(requireContext(), NUM_COLUMNS)
        recyclerView.adapter = adapter
        (recyclerView as? VerticalGridView)?.setNumColumns(NUM_COLUMNS)
    }

    /** Pages the category in [sort] (saved as the movie order); a previous load is cancelled first. */
    fun loadMovies(categoryId: Int, sort: SortOrder2?) {
        // Cancelling first keeps an older pager from submitting pages after the new one starts.
        loadJob?.cancel()
        // A null order becomes DEFAULT before it is saved, so the saved order is never null.
        val order = sort ?: SortOrder2.DEFAULT
        viewModel.saveSortOrder(order)
        // Loads 20 items per page with no placeholders; cachedIn keeps the loaded pages in
        // viewModelScope, so a re-collection reuses them instead of querying again.
        loadJob = Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) { viewModel.provider.fetchMovies(categoryId, order) }
            .flow.cachedIn(viewModel.viewModelScope)
            .launchWithLifecycle(lifecycleScope, viewLifecycleOwner) { withContext(Dispatchers.Main) { adapter.submitData(it) } }
    }

    /**
     * Same as loadMovies.
     */
    fun loadCategory(categoryId: Int, sort: SortOrder2?) = loadMovies(categoryId, sort)

    companion object {
        const val KEY_CATEGORY = "category"
        // Shared by the layout manager and the leanback grid so both lay out the same number of
        // columns.
        const val NUM_COLUMNS = 5
    }
}
