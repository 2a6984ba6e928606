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
import app.details2.DetailsState
import app.series.BaseGridFragment
import app.ui.launchWithLifecycle
import app.ui.movies.MovieAdapter
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.SortOrder2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/** Movie posters of one category ("category" argument: -1 all, 0 favourites) in the saved sort order. */
class MoviesFragment : BaseGridFragment() {
    private val adapter by lazy { MovieAdapter() }
    override val viewModel: MovieSortPreferences by viewModels()
    private var loadJob: Job? = null

    override fun getContentViewModel(): ContentViewModel = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.onItemFocus = { it?.let(::select) }
        adapter.onItemClick = { it?.let(::select) }
        adapter.onItemLongClick = { it?.let { movie -> showMovieMenu(movie, false) } }
        mainViewModel.catchupEvent.observe(viewLifecycleOwner) { (it as? Int)?.let { c -> loadMovies(c, viewModel.sortOrderState.value) } }
        viewModel.sortOrderState.observe(viewLifecycleOwner) { sort -> arguments?.getInt(KEY_CATEGORY)?.let { loadMovies(it, sort) } }
        recyclerView.layoutManager = GridLayoutManager(requireContext(), NUM_COLUMNS)
        recyclerView.adapter = adapter
        (recyclerView as? VerticalGridView)?.setNumColumns(NUM_COLUMNS)
    }

    private fun select(movie: MovieResult) =
        viewModel.select(DetailsState.Selection(DetailsState.Type.MOVIE, movie.streamId))

    /** Pages the category in [sort] (saved as the movie order); a previous load is cancelled first. */
    fun loadMovies(categoryId: Int, sort: SortOrder2?) {
        loadJob?.cancel()
        val order = sort ?: SortOrder2.DEFAULT
        loadJob = Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) { viewModel.provider.fetchMovies(categoryId, order) }
            .flow.cachedIn(viewModel.viewModelScope)
            .launchWithLifecycle(lifecycleScope, viewLifecycleOwner) { withContext(Dispatchers.Main) { adapter.submitData(it) } }
    }

    fun loadCategory(categoryId: Int, sort: SortOrder2?) = loadMovies(categoryId, sort)

    companion object {
        const val KEY_CATEGORY = "category"
        const val NUM_COLUMNS = 5
    }
}
