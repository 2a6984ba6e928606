package app.repository

import kotlinx.coroutines.Dispatchers as AppDispatchers
import kotlinx.coroutines.withContext

suspend fun RemoteRepository.eventCategories(): List<SportsCategory> =
    withContext(AppDispatchers.IO) {
        // A missing data field yields an empty list, not null.
        appApi.sportsCategories().data ?: emptyList()
    }
