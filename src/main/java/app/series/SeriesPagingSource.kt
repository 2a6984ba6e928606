/*
 * Pages series through a source that the view model supplies for the category and sort. It passes
 * load and refresh-key calls straight to that source.
 */
package app.series

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.welbera.dataprovider.models.SeriesResult
import com.welbera.dataprovider.models.SortOrder2

/** Pages of one category's series (-1 all, 0 favourites) in the picked order. */
class SeriesPagingSource(viewModel: SeriesViewModel, categoryId: Int, sort: SortOrder2) : PagingSource<Int, SeriesResult>() {
    /**
     * When the inner source is invalidated, this one invalidates too, so the pager asks for a new
     * SeriesPagingSource.
     */
    private val source = viewModel.source.seriesPage(categoryId, sort).also { inner ->
        inner.registerInvalidatedCallback { invalidate() }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SeriesResult> = source.load(params)

    override fun getRefreshKey(state: PagingState<Int, SeriesResult>): Int? = source.getRefreshKey(state)
}
