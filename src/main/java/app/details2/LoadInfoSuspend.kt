package app.details2

import app.repository.getMovieInfo
import app.repository.getSeriesInfo

// Loads the movie info (kind 0) or the series info (kind 1) for a request;
// other kinds yield the request's value, other inputs are returned unchanged.
class LoadInfoSuspend(private val viewModel: DetailsViewModel) {

    suspend operator fun invoke(result: Any?): Any? {
        val value = result
        if (value is DetailsViewModel.Result) {
            // Branches on ordinal, so reordering the kind enum changes which loader runs.
            return when (value.kind.ordinal) {
                0 -> {
                    val repository = viewModel.remoteRepository
                    // Assumes value holds an Int for kinds 0 and 1; anything else throws a
                    // ClassCastException.
                    repository.getMovieInfo(value.value as Int)
                }
                1 -> {
                    val repository = viewModel.remoteRepository
                    repository.getSeriesInfo(value.value as Int)
                }
                else -> value.value
            }
        }
        // Inputs that are not a Result, null included, are returned unchanged.
        return value
    }
}
