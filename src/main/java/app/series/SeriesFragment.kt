/*
 * Shows a five-column grid of series for one category, paged from SeriesPagingSource, and reloads
 * it when the category or the sort order changes. onViewCreated wires the adapter's callbacks,
 * observes the catch-up event and the sort order state, then starts a load from the arguments.
 * Every load goes through loadSeries, which cancels the previous collection, saves the order in
 * the view model and collects a new Pager flow into the shared adapter.
 */
package app.series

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
import app.converters.logDebug
import app.details.ContentViewModel
import app.callbacks2.ActionHandler
import app.login.callbacks.DispatchCallback
import app.ui.dialog3.EventCallback
import app.ui.launchWithLifecycle as collectInOwnerScope
import com.welbera.dataprovider.models.SeriesResult
import com.welbera.dataprovider.models.SortOrder2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class SeriesFragment : BaseGridFragment() {

    private val adapter: SeriesAdapter by lazy { SeriesAdapter() }
    override val viewModel: SeriesViewModel by viewModels()
    private val itemClickListener: (SeriesResult) -> Unit = ::onItemClick
    private val itemFocusListener = ::onItemFocused
    private val itemLongClickListener = ::onItemLongClick
    /**
     * Holds the job of the current paging collection so that loadSeries can cancel it before
     * starting another; the initial Job() is only ever cancelled.
     */
    private var loadJob: Job? = Job()

    override fun getContentViewModel(): ContentViewModel = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.apply {
            itemClickListener = this@SeriesFragment.itemClickListener
            itemFocusListener = this@SeriesFragment.itemFocusListener
            itemLongClickListener = this@SeriesFragment.itemLongClickListener
        }
        mainViewModel.catchupEvent.observe(viewLifecycleOwner, ::onCatchUp)
        // LiveData gives an observer its current value once the view lifecycle starts, and the
        // view model sets that value in its init, so this also triggers a load; cancelling loadJob
        // keeps only the newest one running.
        viewModel.sortOrderState.observe(viewLifecycleOwner, ::onSortOrderChanged)

        val rv = recyclerView
        // The column count is set on the GridLayoutManager and also on a leanback
        // VerticalGridView, so either kind of view lays out NUM_COLUMNS per row.
        rv.layoutManager = GridLayoutManager(requireContext(), NUM_COLUMNS)
        rv.adapter = adapter
        rv.invalidate()
        if (rv is VerticalGridView) {
            rv.setNumColumns(NUM_COLUMNS)
        }

        // Bundle.getInt returns 0 when the key is missing, so this loads whenever arguments exist.
        arguments?.getInt(KEY_CATEGORY)?.let {
            loadSeries(it, viewModel.sortOrderState.value)
        }
    }

    private fun onSortOrderChanged(sortOrder: SortOrder2?){
        loadSeries(arguments?.getInt(KEY_CATEGORY) ?: return, sortOrder)
    }

    fun loadSeries(categoryId: Int, sortOrder: SortOrder2?) {
        loadJob?.cancel()
        val vm = viewModel
        // A null order falls back to DEFAULT before it is saved and handed to the paging source.
        val sort = sortOrder ?: SortOrder2.DEFAULT
        vm.saveSortOrder(sort)
        // Pages hold 20 items, and with the Paging default of three pages for the first load, 60
        // items arrive, which is 12 rows of five. cachedIn keeps the loaded pages in the view
        // model's scope.
        loadJob = Pager(
            config = PagingConfig(pageSize = 20, enablePlaceholders = false),
            pagingSourceFactory = { SeriesPagingSource(vm, categoryId, sort) }
        ).flow.cachedIn(vm.viewModelScope).collectInOwnerScope(lifecycleScope, viewLifecycleOwner) {
            withContext(Dispatchers.Main) {
                val gridView = recyclerView
                gridView.swapAdapter(adapter, false)
                adapter.submitData(it)
                // Select the first loaded item, if there is one
                if (adapter.itemCount > 0) {
                    // The itemCount check makes sure index 0 exists before peek reads it, and peek
                    // does not trigger a page load.
                    adapter.peek(INITIAL_POSITION)?.let {
                        // The first item is selected in the grid; a fresh load opens nothing.
                        if (gridView is VerticalGridView) {
                            gridView.setSelectedPosition(INITIAL_POSITION)
                        } else {
                            gridView.scrollToPosition(INITIAL_POSITION)
                        }
                    }
                } else {
                    adapter.logDebug("SeriesIssue Invalid position: $INITIAL_POSITION")
                }
            }
        }
    }

    /** A click opens the seasons (ActionHandler), focus shows the details (EventCallback 10), a long press the menu (DispatchCallback 7). */
    private fun onItemClick(series: SeriesResult) { ActionHandler(12, this)(series) }

    private fun onItemFocused(series: SeriesResult) { EventCallback(10, this)(series) }

    private fun onItemLongClick(series: SeriesResult) { DispatchCallback(7, this)(series) }

    /** Another category was picked in the navigation column. */
    private fun onCatchUp(category: Any?) {
        (category as? Int)?.let { loadSeries(it, viewModel.sortOrderState.value) }
    }

    companion object {
        const val KEY_CATEGORY = "category"
        const val NUM_COLUMNS = 5
        const val INITIAL_POSITION = 0
    }

    /** The category list in [sort], as the sort menu reloads it. */
    fun loadCategory(categoryId: Int, sort: SortOrder2?) = loadSeries(categoryId, sort)
}
