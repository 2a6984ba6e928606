package app.repository

import androidx.paging.PagingSource
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.SeriesResult
import com.welbera.dataprovider.models.SortOrder2
import kotlinx.coroutines.CoroutineScope

/** The home screen's movie load, in the block form it runs it in (withContext(IO, …)); the third argument is unused. */
class LoadMovieCoroutine(private val repository: MovieRepository, private val id: Int, @Suppress("UNUSED_PARAMETER") unused: Any?) :
    suspend (CoroutineScope) -> MovieResult {
    override suspend fun invoke(scope: CoroutineScope) = repository.getMovie(id)
}

/** The watch history, newest first. */
fun EpgDao.recentlyWatched() = dao.getWatchHistoryDao()

/**
 * The home rows show the first 20 items of each list.
 */
private const val RECENT_COUNT = 20

private suspend fun <T : Any> PagingSource<Int, T>.firstPage(): List<T> =
    (load(PagingSource.LoadParams.Refresh(null, RECENT_COUNT, false)) as? PagingSource.LoadResult.Page)?.data.orEmpty()

/** The most recently added movies and series, for the home rows. */
suspend fun MovieRepository.recentMovies(): List<MovieResult> = fetchMovies(-1, SortOrder2.DATE_ADDED).firstPage()

/**
 * Same first page as recentMovies, over the series pages.
 */
suspend fun SeriesRepository.recentShows(): List<SeriesResult> = seriesPage(-1, SortOrder2.DATE_ADDED).firstPage()
