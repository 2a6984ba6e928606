package app.repository

import app.channel.FavoriteDao
import com.welbera.dataprovider.models.Favorite
import com.welbera.dataprovider.models.SeriesInfo
import java.util.Date

/** Favourites by type ("live", "movie", "series") and reference; removal is kept for the sync. */
class FavoritesRepository(private val dao: FavoriteDao) {
    suspend fun addFavorite(type: String, reference: Int) {
        // The new favourite goes after the last one of its type: a max order of 4 gives 5.
        dao.insert(Favorite(type, reference, order = dao.getMaxOrder(type) + 1))
    }

    suspend fun insertFavorite(type: String, reference: Int) = addFavorite(type, reference)

    suspend fun removeFavorite(type: String, reference: Int) {
        // Removal writes a row flagged removed=1 instead of deleting it, so the sync can see it;
        // the movie queries filter on removed=0.
        dao.insert(Favorite(type, reference, updatedAt = Date(), removed = 1))
    }
}

typealias CollectionInsertDao = FavoritesRepository
/** DI hands the watch-status repository where the series screen takes its FavoritesDao. */
typealias FavoritesDao = WatchStatusRepository
typealias ProgressRepository = WatchStatusRepository

suspend fun RemoteRepository.getSeriesInfo(seriesId: Int): SeriesInfo? = SeriesInfoLoader(this, seriesId).load()
