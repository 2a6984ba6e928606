package app.channel

import androidx.room.RoomDatabase
import com.welbera.dataprovider.models.SeriesStatus

/** DAO for per-episode watch status (the Kotlin form of SeriesStatusDao.java). */
abstract class SeriesStatusDao(database: RoomDatabase) : BaseDao<SeriesStatus>(database) {
    /**
     * The status row for one episode, or null when it has none.
     */
    abstract suspend fun getStatusByEpisode(episodeId: Int): SeriesStatus?

    /** Strictly greater than the given timestamp. */
    abstract suspend fun getStatusUpdatedAfter(timestamp: Long): List<SeriesStatus>
}
