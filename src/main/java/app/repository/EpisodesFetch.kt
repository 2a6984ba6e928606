/*
 * Fetches a season's episodes and tags each one with the requested series id. Each episode's
 * status and position come from categoryCache when an entry exists.
 */
package app.repository

import kotlinx.coroutines.Dispatchers
import com.welbera.dataprovider.models.Episode
import kotlinx.coroutines.withContext

suspend fun RemoteRepository.getEpisodes(
    seriesId: Int,
    seasonId: Int
): List<Episode> = withContext(Dispatchers.IO) {
    val response = api.episodes(seriesId, seasonId)
    // A false status and null data both give an empty list.
    if (response.status) {
        response.data?.apply {
            forEach {
                it.seriesId = seriesId
                categoryCache.getStatusByEpisode(it.episodeId)?.apply {
                    it.status = status
                    it.position = position
                }
            }
        } ?: emptyList()
    } else {
        emptyList()
    }
}
