package app.search

import androidx.paging.PagingSource
import com.welbera.dataprovider.models.SearchResult

/** The paging source of one query's results. */
class SearchSourceFactory(private val viewModel: SearchViewModel, private val query: String) : () -> PagingSource<Int, SearchResult> {
    /**
     * Paging calls this for each new source, so every refresh runs the query afresh.
     */
    override fun invoke() = viewModel.search(query)
}
