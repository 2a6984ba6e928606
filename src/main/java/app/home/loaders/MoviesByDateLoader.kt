package app.home.loaders

import com.welbera.androidiptv.main.home.HomeViewModel
import com.welbera.dataprovider.models.SortOrder2
import androidx.paging.PagingSource
import com.welbera.dataprovider.models.MovieResult

/**
 * Paging factory whose each invoke asks the recent-movies source for a new movie PagingSource for
 * one category, sorted by date added, because an invalidated PagingSource cannot be reused.
 */
internal class MoviesByDateLoader(private val viewModel: HomeViewModel, private val categoryId: Int) : () -> PagingSource<Int, MovieResult> {
    override fun invoke(): PagingSource<Int, MovieResult> {
        return viewModel.recentMoviesSource.fetchMovies(categoryId, SortOrder2.DATE_ADDED)
    }
}
