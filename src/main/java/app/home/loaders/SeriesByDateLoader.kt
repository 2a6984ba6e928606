package app.home.loaders

import com.welbera.androidiptv.main.home.HomeViewModel
import com.welbera.dataprovider.models.SortOrder2
import s6.a_2

internal class SeriesByDateLoader(private val viewModel: HomeViewModel, private val categoryId: Int) : a_2<Any> {
    override fun c(): Any {
        // Series in this category are returned ordered by the date they were added.
        return viewModel.recentShowsSource.seriesPage(categoryId, SortOrder2.DATE_ADDED)
    }
}
