package app.channel

import androidx.room.RoomDatabase
import com.welbera.dataprovider.models.MovieStatus

/** Status rows keyed by movieId (the Kotlin form of MovieStatusDao.java); times are epoch ms. */
abstract class MovieStatusDao(database: RoomDatabase) : BaseDao<MovieStatus>(database) {
    /**
     * Null when no status row exists for movieId.
     */
    abstract suspend fun getStatus(movieId: Int): MovieStatus?

    /** Strictly greater than the given timestamp. */
    abstract suspend fun getStatusesUpdatedAfter(timestamp: Long): List<MovieStatus>
}
