/*
 * Loads a movie and its extra info for playback, and records watch progress. Setting movieId to a
 * positive value starts a chain in init: the repository's movie goes into movieResult, and then
 * its info is fetched into movieInfo. Because the chain uses mapLatest, a new id cancels any load
 * still running. getVideoUri needs movieResult and the session's user and server to be set before
 * it is called.
 */
package app.movieplayer

import androidx.lifecycle.viewModelScope
import app.repository.MovieRepository
import app.repository.RemoteRepository
import app.repository.SeriesInsertDao
import app.repository.StatusRepository
import app.ui.AppSettings
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.MovieResult
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import player.BasePlayerViewModel
import player.PlaybackSession
import app.repository.fetchMovieInfo
import app.repository.updateStatus
import android.net.Uri
import com.welbera.dataprovider.models.getStreamUrl

class MoviePlayerViewModel(
    private val movieRepository: MovieRepository,
    settings: AppSettings,
    private val remoteRepository: RemoteRepository,
    private val statusRepository: StatusRepository,
    seriesInsertDao: SeriesInsertDao,
    private val handler: CoroutineExceptionHandler
) : BasePlayerViewModel(settings, seriesInsertDao) {

    /**
     * Starts at 0, which the filter in init skips, so nothing loads until a positive id is set.
     */
    val movieId = MutableStateFlow(0)
    val movieResult = MutableStateFlow<MovieResult?>(null)
    val movieInfo = MutableStateFlow<MovieInfo?>(null)

    /** The account the stream URL is built from. */
    val session = PlaybackSession(settings)

    /** The saved position playback resumes from. */
    var currentPosition = 0L
        private set

    fun setResumePosition(position: Long) {
        currentPosition = position
    }

    /** The movie's stream, for the external player. */
    fun getVideoUri(): Uri = Uri.parse(movieResult.value!!.getStreamUrl(session.getUser()!!, session.getServer()!!))

    init {
        // Errors from either load go to handler. movieResult is set before the info fetch starts,
        // so it is available even while the info is still loading.
        viewModelScope.launch(handler) {
            movieId
                .filter { it > 0 }
                .mapLatest { id ->
                    movieRepository.loadMovie(id)
                }
                .onEach {
                    movieResult.value = it
                }.mapLatest { movie ->
                    remoteRepository.fetchMovieInfo(movie.id)
                }.collectLatest {
                    movieInfo.value = it
                }
        }
    }

    /**
     * Runs on the IO dispatcher so the status write stays off the main thread.
     */
    fun updateMovieStatus(position: Long, status: String) {
        viewModelScope.launch(Dispatchers.IO + handler) {
            // Uses the loaded movie's id rather than movieId, and does nothing if no movie has
            // loaded yet.
            movieResult.value?.id?.let { movieId ->
                statusRepository.updateStatus(movieId, position, status)
            }
        }
    }
}
