package app.channel

import androidx.room.RoomDatabase
import com.welbera.dataprovider.models.Favorite
import com.welbera.dataprovider.models.FavoriteWithData
import kotlinx.coroutines.flow.Flow

/** DAO for favourites (the Kotlin form of FavoriteDao.java), keyed by type and reference. */
abstract class FavoriteDao(database: RoomDatabase) : BaseDao<Favorite>(database) {
    /**
     * reference is the item's id (a streamId, as the channel and movie queries join on it); type
     * is its kind, such as 'live' or 'movie'.
     */
    abstract suspend fun countFavorite(reference: Int, type: String): Boolean

    abstract suspend fun getFavoritesUpdatedAfter(date: Long): List<Favorite>

    abstract suspend fun getMaxOrder(type: String): Int

    abstract fun observeFavorites(): Flow<List<FavoriteWithData>>
}
