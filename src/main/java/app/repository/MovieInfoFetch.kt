/*
 * Loads a movie's info. When data is present, it copies status and position from favoritesCache
 * and sets isFavorite from seriesCache.countFavorite for type "movie". Null data returns null.
 */
package app.repository

import kotlinx.coroutines.Dispatchers
import com.welbera.dataprovider.models.MovieInfo
import kotlinx.coroutines.withContext

suspend fun RemoteRepository.getMovieInfo(vodId: Int): MovieInfo? = withContext(Dispatchers.IO) {
    api.movieInfo(vodId).data?.apply {
        favoritesCache.getStatus(vodId)?.let {
            status = it.status
            position = it.position
        }
        isFavorite = seriesCache.countFavorite(vodId, "movie")
    }
}
