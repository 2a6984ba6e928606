/*
 * Loads the episode list for one series and season through an actor that serialises requests, and
 * publishes the result through episodesLiveData while toggling visibilityState around each fetch.
 * Requests come from reload or from callers that send currentRequest to the actor directly. They
 * pass a 500 ms debounce, the repository is queried on the IO dispatcher, and the list is posted
 * on return. updateTimestamps later rewrites each held episode's playback position from the
 * progress repository and republishes the same list.
 */
package episodes

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welbera.dataprovider.models.Episode
import app.details.ContentViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import app.repository.CollectionInsertDao
import app.repository.getEpisodes
import app.repository.PlaybackRepository
import app.repository.ProgressRepository
import app.repository.RemoteRepository
import app.repository.SeriesPosition
import app.ui.AppSettings

class EpisodeViewModel(
    errorHandler: CoroutineExceptionHandler,
    appSettings: AppSettings,
    collectionInsertDao: CollectionInsertDao,
    playbackRepository: PlaybackRepository,
    val repository: RemoteRepository,
    progressRepository: ProgressRepository
) : ContentViewModel(
    errorHandler,
    appSettings,
    collectionInsertDao,
    playbackRepository,
    repository,
    progressRepository
) {

    var currentRequest: EpisodeRequest? = null
    val episodesLiveData = MutableLiveData<List<Episode>>()
    val episodes get() = episodesLiveData
    /**
     * Channel.CONFLATED keeps only the newest unhandled request, and collectLatest cancels a
     * running fetch once a newer request passes the debounce, so only the last request of a burst
     * reaches episodesLiveData.
     */
    val actor = viewModelScope.actor<EpisodeRequest>(
        Dispatchers.Main + errorHandler,
        Channel.CONFLATED
    ) {
        consumeAsFlow()
            .debounce(500L)
            .onEach {
                visibilityState.postValue(true)
            }
            .collectLatest { request ->
                val result = withContext(Dispatchers.IO) {
                    repository.getEpisodes(request.seriesId, request.seasonId)
                }
                episodesLiveData.postValue(result)
                visibilityState.postValue(false)
            }
    }

    override val requestId: Int
        get() {
            // Yields -1 until a request has been set.
            return currentRequest?.seriesId ?: -1
        }

    override fun reload() {
        currentRequest?.let {
            // Does nothing while currentRequest is null; trySend does not suspend and replaces any
            // request still waiting in the conflated channel.
            actor.trySend(it)
        }
    }

    /**
     * Assigns LiveData.value, so it must run on the main thread; the episodes are changed in place
     * and the same list is reassigned so observers fire again.
     */
    suspend fun updateTimestamps() {
        val episodes = episodesLiveData.value
        if (episodes == null) {
            episodesLiveData.value = null
            return
        }
        for (episode in episodes) {
            progressRepository?.let {
                val progress = withContext(Dispatchers.IO) {
                    SeriesPosition(it, episode.id)()
                }
                // A null progress leaves that episode's position as it was.
                progress?.let { status ->
                    episode.position = status.position
                }
            }
        }
        episodesLiveData.value = episodes
    }
}
