package app.details2

import app.repository.getMovieInfo
import kotlinx.coroutines.CoroutineScope

// Returns the trailer of the movie's info, or null when no info is found.
class GetMovieTrailerSuspend(
    private val viewModel: DetailsViewModel,
    private val movieId: Int
) {
    /**
     * The scope is unused; the repository call runs in the caller's coroutine.
     */
    suspend operator fun invoke(scope: CoroutineScope): String? {
        val repository = viewModel.remoteRepository
        val info = repository.getMovieInfo(movieId)
        // Null both when no info is found and when the info has no trailer.
        return info?.trailer
    }
}
