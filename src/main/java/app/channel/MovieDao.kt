package app.channel

import androidx.paging.PagingSource
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteQuery
import com.welbera.dataprovider.models.Movie
import com.welbera.dataprovider.models.MovieResult

/** Movie queries (the Kotlin form of MovieDao.java). */
abstract class MovieDao(database: RoomDatabase) : BaseDao<Movie>(database) {
    /** Raw query over Movie (with is_favorite, status, position where it selects them). */
    abstract fun getMoviesByQuery(query: SupportSQLiteQuery): PagingSource<Int, MovieResult>

    /**
     * Null when no movie has this streamId. Status and position are null when the movie has no
     * MovieStatus row.
     */
    abstract suspend fun getMovieDetails(streamId: Int): MovieResult?

    abstract suspend fun getAllStreamIds(): List<Int>

    /**
     * All listed ids are removed by one statement in one transaction.
     */
    abstract suspend fun deleteByIds(streamIds: List<Int>)
}
