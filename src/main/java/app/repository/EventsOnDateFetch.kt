/*
 * Formats the Date's epoch milliseconds with the pattern yyyy-MM-dd and hands that string, with
 * the category, to eventsOnDateChannels.
 */
package app.repository

import app.converters.formatDate
import kotlinx.coroutines.Dispatchers
import com.welbera.dataprovider.models.SportsEvent
import kotlinx.coroutines.withContext
import java.util.Date

suspend fun RemoteRepository.eventsOnDate(
    date: Date,
    categoryId: Int
): List<SportsEvent> = withContext(Dispatchers.IO) {
    eventsOnDateChannels(categoryId, formatDate(date.time, "yyyy-MM-dd"))
}
