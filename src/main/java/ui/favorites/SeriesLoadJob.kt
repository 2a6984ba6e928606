/*
 * Fetches a series by id and posts the result to the view model's series LiveData.
 */
package ui.favorites

import com.welbera.dataprovider.models.SeriesResult

internal suspend fun loadSeries(viewModel: FavoritesViewModel, seriesId: Int) {
    val seriesResult: SeriesResult = viewModel.seriesRepository.getSeries(seriesId)
    viewModel.series.postValue(seriesResult)
}
