package app.home.loaders

import app.repository.series
import com.welbera.androidiptv.main.home.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads a series by id from the recent-shows source on the IO dispatcher, then stores the result
 * in seriesData back on the caller's context.
 */
internal suspend fun loadSeries(viewModel: HomeViewModel, itemId: Int) {
    val result = withContext(Dispatchers.IO) { viewModel.recentShowsSource.series(itemId) }
    viewModel.seriesData.value = result
}
