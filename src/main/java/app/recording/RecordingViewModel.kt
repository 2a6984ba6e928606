/*
 * Exposes the recordings to the UI in pages, newest start first, as a StateFlow and as LiveData,
 * and looks up each recording's channel and program on request. Callers send recordings into
 * actorChannel, and the matching pair appears in results. Deletion goes straight through the
 * repository, while stopping a recording is passed to RecordingService as an intent.
 */
package app.recording

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.repository.ChannelRepository
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.Program
import com.welbera.recording.RecordingRepository
import com.welbera.recording.RecordingService
import com.welbera.recording.db.Recording
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel.Factory.CONFLATED
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecordingViewModel(
    application: Application,
    private val recordingRepository: RecordingRepository,
    private val channelRepository: ChannelRepository
) : AndroidViewModel(application) {

    /**
     * Pages of 20 come from the repository's start-descending source; cachedIn shares loaded pages
     * with every collector, and stateIn starts only on first collection, emitting empty PagingData
     * until then.
     */
    val state: StateFlow<PagingData<Recording>> = Pager(
        config = PagingConfig(pageSize = 20),
        initialKey = null,
        pagingSourceFactory = { recordingRepository.getAllSortedByStartDescending() }
    ).flow
        .cachedIn(viewModelScope)
        .stateIn(viewModelScope, SharingStarted.Lazily, PagingData.empty())

    val pagingData get() = state
    /**
     * Mirrors the same StateFlow, so LiveData observers and flow collectors see identical pages.
     */
    val recordings = state.asLiveData()
    val repository get() = recordingRepository

    val results = MutableLiveData<Pair<Channel?, Program?>>()

    // Looks up the channel and program of every recording sent to it and publishes them to results.
    val actorChannel = viewModelScope.actor<Recording>(
        context = Dispatchers.Main,
        capacity = CONFLATED
    ) {
        // The mailbox is conflated, so recordings sent while a lookup runs replace one another and
        // only the latest is handled next; lookups run one at a time on the main thread.
        for (recording in channel) {
            // The channel id is the file name of the recording's URL without its extension.
            val channelId = recording.url.substringAfterLast('/').substringBeforeLast('.').toIntOrNull() ?: 0
            val channel = channelRepository.channelWithId(channelId)
            val program = withContext(Dispatchers.IO) {
                // The program is looked up by the recording's own id, not by the channel id.
                channelRepository.programWithId(recording.id)
            }
            // Setting value directly is allowed because the actor runs on Dispatchers.Main.
            results.value = Pair(channel, program)
        }
    }

    fun delete(recording: Recording) {
        // Runs in viewModelScope, so it is cancelled if the ViewModel is cleared first.
        viewModelScope.launch {
            recordingRepository.delete(recording)
        }
    }

    fun stopRecording(recording: Recording, delete: Boolean) {
        // The recording id and the delete flag travel as extras to RecordingService.
        val intent = Intent(getApplication<Application>(), RecordingService::class.java).apply {
            action = "com.welbera.recording.ACTION_STOP"
            putExtra("id", recording.id)
            putExtra("delete", delete)
        }
        getApplication<Application>().startService(intent)
    }

    /** Stops the recording; with [delete] its file is removed too. */
    fun deleteRecording(recording: Recording, delete: Boolean) = stopRecording(recording, delete)
}
