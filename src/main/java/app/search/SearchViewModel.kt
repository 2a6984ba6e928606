/*
 * Backs the search screen. search turns the query into a paging source from the movie DAO. Each
 * load method looks up one result by id and posts it into the LiveData that the fragment observes
 * in order to open it.
 */
package app.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingData
import app.details2.DetailsState
import app.repository.ChannelRepository
import app.repository.MovieRepository
import app.repository.RemoteRepository
import app.repository.SearchRepository
import app.repository.SeriesRepository
import app.repository.getChannel
import app.ui.AppSettings
import app.ui.SingleLiveEvent
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.SearchResult
import com.welbera.dataprovider.models.SeriesResult
import kotlinx.coroutines.CoroutineExceptionHandler

/** Search screen: the paged results of the query and the result last opened. */
class SearchViewModel(
    val searchRepository: SearchRepository,
    val channelRepository: ChannelRepository,
    val movieRepository: MovieRepository,
    val seriesRepository: SeriesRepository,
    remoteRepository: RemoteRepository,
    settings: AppSettings,
    val dispatcher: CoroutineExceptionHandler
) : DetailsState(dispatcher, settings, remoteRepository, null, null, null) {
    /** Replaced for every query (ActionHandler 11); empty below three characters. */
    var results: LiveData<PagingData<SearchResult>> = MutableLiveData()
    /** The live result loaded last; selecting it again plays it. */
    val channel = MutableLiveData<ChannelResult>()
    /**
     * These two are one-shot events, so a movie or series already opened is not opened again when
     * the view is made again and observes anew.
     */
    val movie = SingleLiveEvent<MovieResult>()
    val series = SingleLiveEvent<SeriesResult>()

    /**
     * The query is wrapped in % on both sides, so with a LIKE match "ab" finds any name that
     * contains ab anywhere.
     */
    fun search(query: String) = searchRepository.movieDao.search("%$query%")

    /**
     * postValue lets these suspend functions run off the main thread; observers get the value
     * later, on the main thread.
     */
    suspend fun loadChannel(id: Int) = channel.postValue(channelRepository.getChannel(id))

    suspend fun loadMovie(id: Int) = movie.postValue(movieRepository.getMovie(id))

    /**
     * A missing series throws IllegalStateException with the message "No series <id>" instead of
     * posting null, so the failure goes to the coroutine that called it.
     */
    suspend fun loadSeries(id: Int) = series.postValue(checkNotNull(seriesRepository.seriesDao.getSeries(id)) { "No series $id" })
}
