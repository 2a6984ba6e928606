package app.channel

import androidx.room.RoomDatabase
import com.welbera.dataprovider.models.Program

/** Programme queries (the Kotlin form of ProgramDao.java); channelId is the channel's EPG id. */
abstract class ProgramDao(database: RoomDatabase) : BaseDao<Program>(database) {
    abstract suspend fun getProgramsByChannel(channelId: String): List<Program>

    /** Programmes of the channel that overlap [start, end). */
    abstract suspend fun getProgramsInRange(channelId: String, start: Long, end: Long): List<Program>

    abstract suspend fun countPrograms(): Int

    abstract suspend fun getProgramById(id: Int): Program?

    abstract suspend fun deleteOlderThan(timestamp: Long)

    /**
     * A channel without an EPG id gives an empty list without running a query. For example,
     * getPrograms(null, 0, 100) returns emptyList().
     */
    suspend fun getPrograms(channelId: String?, start: Long, end: Long) =
        channelId?.let { getProgramsInRange(it, start, end) } ?: emptyList()
}
