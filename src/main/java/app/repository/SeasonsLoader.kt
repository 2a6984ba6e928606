/*
 * Fetches the seasons of one series and returns an empty list when the status is false or the data
 * is null.
 */
package app.repository

import com.welbera.dataprovider.models.Season

class SeasonsLoader(
    private val repository: RemoteRepository,
    private val seriesId:Int
) {
    suspend fun load(): List<Season> {
        val response = repository.api.seasons(seriesId)
        if (response.isStatus){
            return response.data?: emptyList()
        }
        return emptyList()
    }
}
