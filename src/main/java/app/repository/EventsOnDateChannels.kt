/*
 * Fetches a date's sports events and attaches a channel from channelCache to each event that has
 * channel ids. The events are then sorted by start time. Without an API key the result is empty.
 */
package app.repository

import kotlinx.coroutines.Dispatchers
import com.welbera.dataprovider.models.SportsEvent
import kotlinx.coroutines.withContext

suspend fun RemoteRepository.eventsOnDateChannels(
    categoryId: Int,
    date: String
): List<SportsEvent> = withContext(Dispatchers.IO) {
    val apiKey = settings.apiKey() ?: return@withContext emptyList()
    val response = if (categoryId <= 0) {
        appApi.eventsOnDate(apiKey, date)
    } else {
        appApi.eventsByDateInCategory(apiKey, date, categoryId)
    }
    response.data?.apply {
        forEach {
            // Only the first id is looked up, and events without ids keep their current channel.
            if (it.channelIds.isNotEmpty()) {
                it.channel = channelCache.findChannelResult(it.channelIds[0])
            }
        }
    }?.sortedWith(EventStartComparator) ?: emptyList()
}

object EventStartComparator: Comparator<SportsEvent> {
    override fun compare(a: SportsEvent?, b: SportsEvent?): Int {
        // compareValues puts null timestamps before any non-null timestamp.
        return compareValues(a?.startTimestamp, b?.startTimestamp)
    }
}
