/*
 * Loads sports categories from appApi, or an empty list when the response has no data.
 */
package app.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RemoteRepository.eventCategories(): List<SportsCategory> =
    withContext(Dispatchers.IO) {
        appApi.sportsCategories().data ?: emptyList()
    }
