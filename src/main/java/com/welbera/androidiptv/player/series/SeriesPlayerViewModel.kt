/*
 * Keeps the state for a series player screen: the episode playlist with its current index, series
 * info fetched once and cached, and a one-shot start position. setEpisodes must run before
 * loadSeriesInfo, because the series ID comes from the first episode of the playlist.
 * updateSeriesStatus sends the watched position and status for whichever episode is current when
 * its coroutine runs. setStartPosition is used by playerObserver on the next resume and then
 * cleared. seasons mirrors the playlist as a list.
 */
package com.welbera.androidiptv.player.series

import androidx.lifecycle.viewModelScope
import app.repository.RemoteRepository
import app.repository.SeriesInsertDao
import app.repository.StatusRepository
import app.ui.AppSettings
import player.PlayerViewModel
import player.PlaybackSession
import player.saveHistory
import app.repository.fetchSeriesInfo
import app.repository.updateStatus
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.welbera.dataprovider.models.History
import dev.cydalor.onplayer.core.Player
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.SeriesInfo
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext

class SeriesPlayerViewModel(
    settings: AppSettings,
    private val statusRepository: StatusRepository,
    private val seriesRepository: RemoteRepository,
    insertDao: SeriesInsertDao,
    private val exceptionHandler: CoroutineExceptionHandler
) : PlayerViewModel(settings, insertDao) {

    val playerData = MutableStateFlow(SeriesPlayerData(0, emptyArray()))
    val seriesInfo = MutableStateFlow<SeriesInfo?>(null)

    /** The account the stream URLs are built from. */
    val session = PlaybackSession(settings)

    /**
     * One-shot value; zero means no seek is pending.
     */
    private var startPosition = 0L

    /** The position the next episode starts from. */
    fun setStartPosition(position: Long) {
        startPosition = position
    }

    /** Moves the player to the start position once it plays, then clears it. */
    val playerObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            // The cast assumes the observer is attached to a Player's own lifecycle. Clearing the
            // position afterwards stops a later resume, such as returning from the background,
            // from seeking back to the old spot.
            if (startPosition > 0L) (owner as Player).seekTo(startPosition)
            startPosition = 0L
        }
    }

    fun addToRecent(history: History) = saveHistory(history)

    suspend fun getSeriesInfo(): SeriesInfo = loadSeriesInfo()

    suspend fun loadSeriesInfo(): SeriesInfo {
        // A cached value returns at once, so only the first call reaches the repository. With an
        // empty playlist, first() throws NoSuchElementException.
        seriesInfo.value?.let { return it }
        // The series is taken from the first episode of the playlist
        val seriesId = playerData.value.episodes.first().seriesId
        // The fetch runs on the IO dispatcher, and its result is stored in seriesInfo for later
        // calls.
        return withContext(Dispatchers.IO) {
            seriesRepository.fetchSeriesInfo(seriesId)
        }.also {
            seriesInfo.value = it
        }
    }

    fun setEpisodes(index: Int, episodes: Array<Episode>) {
        playerData.value = SeriesPlayerData(index, episodes)
    }

    fun updateSeriesStatus(watchedPosition: Long, status: String) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            // Reads playerData when the coroutine runs, not when it is launched. An index outside
            // the array gives null, so no status is sent.
            playerData.value.getCurrentEpisode()?.let {
                withContext(Dispatchers.IO) {
                    statusRepository.updateStatus(it.seriesId, it.id, watchedPosition, status)
                }
            }
        }

    }

    /**
     * equals and hashCode compare the array by content; the data class defaults would compare it
     * by reference. MutableStateFlow uses equals to drop equal values, so setting the same index
     * and episodes again does not emit.
     */
    data class SeriesPlayerData(val index: Int, val episodes: Array<Episode>) {
        fun getCurrentEpisode(): Episode? {
            return episodes.getOrNull(index)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as SeriesPlayerData

            if (index != other.index) return false
            if (!episodes.contentEquals(other.episodes)) return false

            return true
        }

        override fun hashCode(): Int {
            // Matches equals: the index and the array contents both feed the hash.
            return index * 31 + episodes.contentHashCode()
        }
    }

    fun updateWatchStatus(position: Long, status: String) = updateSeriesStatus(position, status)

    /** The episodes being played (the season list). */
    val seasons = playerData.map { it.episodes.toList() }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
}
