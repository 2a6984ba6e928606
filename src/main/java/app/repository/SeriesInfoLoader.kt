/*
 * Fetches the details of one series and sets isFavorite from the local favorite count for that id
 * with type "series". Null response data yields null.
 */
package app.repository

import com.welbera.dataprovider.models.SeriesInfo

class SeriesInfoLoader(
    private val repository: RemoteRepository,
    private val seriesId:Int
) {


    suspend fun load(): SeriesInfo? {
        val response = repository.api.seriesInfo(seriesId)
        val info = response.data?:return null
        info.isFavorite = repository.seriesCache.countFavorite(seriesId,"series")
        return info
    }

}
