package app.search

import androidx.paging.PagingData
import com.welbera.dataprovider.models.SearchResult

/** Kind 0: hands a page of results to the search screen's list. */
class SearchCallbacks(private val fragment: SearchFragment, private val kind: Int) : (PagingData<SearchResult>) -> Unit {
    /**
     * kind is never read; every instance submits to the adapter under the fragment's lifecycle.
     */
    override fun invoke(data: PagingData<SearchResult>) = fragment.adapter.submitData(fragment.lifecycle, data)
}
