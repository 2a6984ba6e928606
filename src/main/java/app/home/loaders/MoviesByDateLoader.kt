package app.home.loaders

import com.welbera.androidiptv.main.home.HomeViewModel
import com.welbera.dataprovider.models.SortOrder2
import s6.a_2

internal class MoviesByDateLoader(private val viewModel: HomeViewModel, private val categoryId: Int) : a_2<Any> {
    override fun c(): Any {
        // Movies in this category are returned ordered by the date they were added.
        return viewModel.recentMoviesSource.fetchMovies(categoryId, SortOrder2.DATE_ADDED)
    }
}
