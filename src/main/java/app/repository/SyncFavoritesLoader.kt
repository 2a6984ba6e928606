/*
 * Sends local favorites changed since the stored sync time, together with the user token, and then
 * inserts whatever favorites the server returns into the local cache.
 */
package app.repository

import com.welbera.api.syncFavoriteStreams

class SyncFavoritesLoader(private val repository: RemoteRepository){
    suspend fun load(): Boolean {
        // With no stored time the value is 0, so the first sync sends every favorite.
        val lastSyncTime = repository.settings.store.get("favs_sync_time").valueAs(Long::class) ?: 0L
        val userToken = repository.settings.userToken()?:return false
        val response = repository.userApi.syncFavoriteStreams(repository.seriesCache.getFavoritesUpdatedAfter(
                lastSyncTime), userToken, lastSyncTime)
        if (response.isStatus){
           response.data?.let {
               repository.seriesCache.insertAll(it)
           }
        }
        // This returns the server status even when the data was null.
        return response.isStatus
    }
}
