/*
 * Fetches a movie by id and posts it to the view model's movie LiveData.
 */
package ui.favorites

import com.welbera.dataprovider.models.MovieResult

internal suspend fun loadMovie(viewModel: FavoritesViewModel, movieId: Int) {
    val movieResult: MovieResult = viewModel.movieRepository.getMovie(movieId)
    viewModel.movie.postValue(movieResult)
}
