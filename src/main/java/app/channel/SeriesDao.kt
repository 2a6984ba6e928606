package app.channel

import androidx.paging.PagingSource
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteQuery
import com.welbera.dataprovider.models.Series
import com.welbera.dataprovider.models.SeriesResult

/** DAO for Series rows (the Kotlin form of SeriesDao.java). */
abstract class SeriesDao(database: RoomDatabase) : BaseDao<Series>(database) {
    /** One series with its favourite flag and last watched episode. */
    abstract suspend fun getSeries(seriesId: Int): SeriesResult?

    /** Paging source over a raw series query (SeriesRepository builds it). */
    abstract fun createPagingSource(query: SupportSQLiteQuery): PagingSource<Int, SeriesResult>

    /**
     * Deletes every Series row whose seriesId is in ids; ids with no row match nothing.
     */
    abstract suspend fun deleteByIds(ids: List<Int>)

    /**
     * Every stored seriesId, in no particular order.
     */
    abstract suspend fun getAllSeriesIds(): List<Int>
}
