/*
 * Sends watch statuses changed since the saved sync time to the server and stores what comes back.
 * It reads that time (0 if unset), collects changed rows from both caches and posts them with the
 * token on the IO dispatcher. It then inserts the returned movies and series into the caches.
 * Returns false with no token, on failure status or when data is null.
 */
package app.repository

import app.converters.logDebug
import com.welbera.api.syncHistory
import com.welbera.dataprovider.models.WatchStatusData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RemoteRepository.syncWatchStatus(lifecycleScope: CoroutineScope): Boolean {
    val lastSyncTime = settings.preferences.getValue("watching_sync_time").read(Long::class) ?: 0L
    val token = settings.token() ?: return false
    val favoritesList = favoritesCache.getStatusesUpdatedAfter(lastSyncTime)
    val seriesList = categoryCache.getStatusUpdatedAfter(lastSyncTime)
    val statusData = WatchStatusData(favoritesList, seriesList)
    logDebug(lifecycleScope, "SyncWatchStatus: $statusData")
    val response = withContext(Dispatchers.IO) {
        userApi.syncHistory(statusData, token, lastSyncTime)
    }
    logDebug(lifecycleScope, "SyncWatchStatus: $response")
    if (!response.isStatus) return false
    response.data?.let { watchStatusData ->
        favoritesCache.insertAll(watchStatusData.movies)
        categoryCache.insertAll(watchStatusData.series)
    } ?: return false
    return true
}
