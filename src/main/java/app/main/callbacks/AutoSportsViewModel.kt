/*
 * Loads the auto sports guide once, when the view model is created, and keeps it in state flows:
 * section rows for a menu, and event lists keyed by the same section numbers. A second coroutine
 * turns event selections pushed into eventFlow into a details lookup and publishes the result in
 * selectedDetails. Both coroutines run in viewModelScope and send uncaught exceptions to the
 * injected handler.
 */
package app.main.callbacks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welbera.dataprovider.models.AutoSportsEvent
import com.welbera.dataprovider.models.Channel
import app.settings.models.Row
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.converters.logDebug
import app.repository.getAutoSportsEventDetails
import app.repository.getAutoSportsEvents
import app.repository.sportsGuideUrl
import app.repository.ChannelRepository
import app.repository.RemoteRepository

class AutoSportsViewModel(
    val sportsRepository: RemoteRepository,
    val channelRepository: ChannelRepository,
    val handler: CoroutineExceptionHandler
) : ViewModel() {

    var currentChannel: Channel? = null
    val sectionNames = MutableStateFlow<List<Row>>(emptyList())
    /**
     * Keys are positions counted from 1, like the numbers in sectionNames, so a row's number finds
     * its events. A section with an empty name still gets a key here: names F1, empty, Rally give
     * rows 1 and 3 but keys 1, 2 and 3.
     */
    val groupedEvents = MutableStateFlow<Map<Int, List<AutoSportsEvent>>>(emptyMap())
    /**
     * Replays the latest selection and buffers two more, dropping the oldest when full, so tryEmit
     * never fails and senders never suspend.
     */
    val eventFlow = MutableSharedFlow<AutoSportsEvent>(1, 2, BufferOverflow.DROP_OLDEST)
    val selectedDetails = MutableStateFlow<AutoSportsEvent.Details?>(null)
    val pendingEvents = MutableStateFlow(listOf<AutoSportsEvent>())

    init {
        viewModelScope.launch(handler) {
            withContext(Dispatchers.IO) {
                sportsRepository.getAutoSportsEvents("$sportsGuideUrl/")
            }.let {
                // Sections are numbered from 1; empty names get no row
                it.keys.mapIndexedNotNull { index, value ->
                    if (value.isNotEmpty()) Row(index + 1, value) else null
                }.let { names -> sectionNames.value = names }

                groupedEvents.value = buildMap {
                    it.entries.forEachIndexed { index, entry ->
                        put(index + 1, entry.value)
                    }
                }
            }

        }

        viewModelScope.launch(handler) {
            // Only a selection left unchanged for 250 ms is looked up, so quickly moving past
            // events fetches nothing. The empty collectLatest only keeps the chain collected.
            eventFlow.debounce(250).onEach {
                selectedDetails.value = withContext(Dispatchers.IO) {
                    sportsRepository.getAutoSportsEventDetails(it)
                }
                logDebug("AutoSportsViewModel: ${selectedDetails.value}")
            }.collectLatest { }
        }

    }
}
