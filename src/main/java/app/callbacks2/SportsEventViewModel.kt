/*
 * Backs a sports schedule screen through two conflated actors that run on the main thread with the
 * shared exception handler. Sending a category id to updateActor loads that category's dates and
 * publishes them as tabs, then loads each date's events and publishes them as one map. Sending an
 * event to eventActor loads its channels and publishes the event with them. Because both actors
 * are conflated, sends made while one item is being processed collapse to the newest one.
 */
package app.callbacks2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.converters.formatDate
import app.repository.ChannelRepository
import app.repository.EventDatesFetch
import app.repository.EventsOnDateFetch
import app.repository.LoadChannelsForEvent
import app.repository.RemoteRepository
import app.settings.models.Row
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.SportsEvent
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class SportsEventViewModel(
    val sportsRepository: RemoteRepository,
    val channelRepository: ChannelRepository,
    val handler: CoroutineExceptionHandler
) :
    ViewModel() {
    val eventsByDate = MutableLiveData<Map<Int, List<SportsEvent>>>()
    val dateTabs = MutableLiveData<List<Row>>()
    var selectedChannel: Channel? = null

    val eventChannels = MutableLiveData<Pair<SportsEvent, List<ChannelResult>>>()
    /**
     * Loads channels on the IO dispatcher, then resumes on Main so the LiveData value can be set
     * directly.
     */
    val eventActor =
        viewModelScope.actor<SportsEvent>(context = Dispatchers.Main + handler, capacity = kotlinx.coroutines.channels.Channel.CONFLATED) {
            for (event in this) {
                val channelList = withContext(
                    Dispatchers.IO,
                    LoadChannelsForEvent(
                        channelRepository,
                        event.channelIds
                    )
                )
                eventChannels.value = Pair(event, channelList);
            }
        }


    val updateActor =
        viewModelScope.actor<Int>(context = Dispatchers.Main + handler, capacity = kotlinx.coroutines.channels.Channel.CONFLATED) {
            for (id in this) {
                // A fresh map is built per id, so events from an earlier category never linger in
                // the result.
                val map: MutableMap<Int, List<SportsEvent>> = HashMap()

                val dates =
                    withContext(Dispatchers.IO, EventDatesFetch(sportsRepository, catId = id))
                // Tab numbers start at 1 and match the map keys set below, so three dates give
                // tabs 1, 2, 3 and keys 1, 2, 3.
                val dateList = dates.mapIndexed { index, date ->
                    Row(index + 1, formatDate(date.time, "dd-MM-yyy"))
                }
                // Tabs are skipped if the actor was cancelled during the dates fetch.
                if (isActive) {
                    dateTabs.value = dateList
                }
                // Dates are fetched one after another, so total time grows with the number of
                // dates.
                dates.forEachIndexed { index, date ->
                    val events =
                        withContext(
                            Dispatchers.IO,
                            EventsOnDateFetch(
                                sportsRepository,
                                date = date,
                                catId = id
                            )
                        )
                    map[index + 1] = events
                }
                // Events appear only after every date has loaded, which is after the tabs are
                // shown.
                eventsByDate.value = map
            }
        }

    /** The category the schedule is for: sending an id (-1 all) reloads dates and events. */
    val categoryId get() = updateActor
    /** The event focused in the schedule, shown in the overlay. */
    val selectedDetails = MutableLiveData<SportsEvent>()
}
