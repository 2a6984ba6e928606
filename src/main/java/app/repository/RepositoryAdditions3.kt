package app.repository

import app.converters.ResourceResult
import com.welbera.dataprovider.models.Section

/** The portal's home sections, typed as the home screen reads them. */
@Suppress("UNCHECKED_CAST")
suspend fun AppRepository.getSections(): ResourceResult<List<Section>> = sections() as ResourceResult<List<Section>>

/**
 * Unlike getSections, no cast is needed: the items stay untyped as List<Any>.
 */
suspend fun AppRepository.getSectionItems(sectionId: Int): ResourceResult<List<Any>> = sectionItems(sectionId)

/** The sports guide's loads, in the block form its view model runs them in (withContext(IO, …)). */
class EventDatesFetch(private val repository: RemoteRepository, private val catId: Int) :
    suspend (kotlinx.coroutines.CoroutineScope) -> List<ScheduleDateData> {
    // The scope is not used; the load runs in whatever context the caller gives it.
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = repository.eventDates(catId)
}

class EventsOnDateFetch(private val repository: RemoteRepository, private val date: ScheduleDateData, private val catId: Int) :
    suspend (kotlinx.coroutines.CoroutineScope) -> List<com.welbera.dataprovider.models.SportsEvent> {
    /**
     * Same block form as EventDatesFetch; the scope goes unused.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = repository.eventsOnDate(date, catId)
}

/** The channels an event is shown on, by their stream ids. */
class LoadChannelsForEvent(private val repository: ChannelRepository, private val channelIds: IntArray) :
    suspend (kotlinx.coroutines.CoroutineScope) -> List<com.welbera.dataprovider.models.ChannelResult> {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = repository.channelDao.getChannelResultsByIds(channelIds)
}
