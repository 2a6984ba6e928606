package app.repository

import app.coroutines.AppDispatchers
import kotlinx.coroutines.withContext

suspend fun RemoteRepository.eventCategories(): List<SportsCategory> =
    withContext(AppDispatchers.IO) {
        // A missing data field yields an empty list, not null.
        appApi.sportsCategories().data ?: emptyList()
    }
