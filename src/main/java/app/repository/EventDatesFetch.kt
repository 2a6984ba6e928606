/*
 * Loads schedule dates for all categories or for one. Without an API key it returns an empty list.
 */
package app.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RemoteRepository.eventDates(categoryId: Int): List<ScheduleDateData> =
    withContext(Dispatchers.IO) {
        val apiKey = settings.apiKey() ?: return@withContext emptyList()
        // An id of zero or below selects the unfiltered request.
        val response = if (categoryId <= 0) {
            appApi.scheduleDates(apiKey)
        } else {
            appApi.scheduleDatesByCategory(apiKey, categoryId)
        }
        response.data?.toList() ?: emptyList()
    }
