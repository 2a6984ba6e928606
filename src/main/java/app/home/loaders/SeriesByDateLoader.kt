package app.home.loaders

import com.welbera.androidiptv.main.home.HomeViewModel
import com.welbera.dataprovider.models.SortOrder2
import androidx.paging.PagingSource
import com.welbera.dataprovider.models.SeriesResult

/**
 * Paging factory whose each invoke asks the recent-shows source for a new series PagingSource for
 * one category, sorted by date added, because an invalidated PagingSource cannot be reused.
 */
internal class SeriesByDateLoader(private val viewModel: HomeViewModel, private val categoryId: Int) : () -> PagingSource<Int, SeriesResult> {
    override fun invoke(): PagingSource<Int, SeriesResult> {
        return viewModel.recentShowsSource.seriesPage(categoryId, SortOrder2.DATE_ADDED)
    }
}
