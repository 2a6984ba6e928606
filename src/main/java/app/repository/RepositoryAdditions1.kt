package app.repository

import androidx.paging.PagingSource
import androidx.sqlite.db.SimpleSQLiteQuery
import app.channel.HistoryDao
import app.channel.MovieDao
import app.channel.ReminderDao
import app.converters.buildOrderClause
import app.network.AuthInterceptor
import app.ui.AppSettings
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.SortOrder2

/** The favourites helper the view models receive (DI builds it over the favourite DAO). */
typealias ChannelDao = FavoritesRepository

/** The watch-history DAO as the view models receive it. */
class EpgDao(val dao: HistoryDao) {
    /** The watch history, newest first, paged (the home row "recently watched"). */
    fun recentlyWatched() = dao.watchHistoryDao
}

/** Reminders: the expired ones are dropped, the others scheduled again. */
class ReminderRepository(val reminderDao: ReminderDao) {
    suspend fun deleteExpired() = reminderDao.deleteExpired()
    suspend fun schedulables() = reminderDao.getAllReminders()
}

/** Movies from the local catalogue, with watch status and favourite flag. */
class MovieRepository(settings: AppSettings, authInterceptor: AuthInterceptor, val movieDao: MovieDao) :
    BaseRepository(settings, authInterceptor) {
    /**
     * Throws IllegalStateException when the movie is not in the local catalogue.
     */
    suspend fun loadMovie(id: Int): MovieResult = checkNotNull(movieDao.getMovieDetails(id)) { "No movie $id" }
    suspend fun getMovie(id: Int): MovieResult = loadMovie(id)

    /** A positive page selects one category, -1 all movies, any other value the favourites. */
    fun fetchMovies(page: Int, order: SortOrder2): PagingSource<Int, MovieResult> {
        val select = "SELECT M.*,MS.status,MS.position,"
        val status = "LEFT JOIN MovieStatus MS ON M.streamId=MS.movieId"
        // is_favorite counts the movie's favourite rows that are not removed, so it is 0 when
        // there are none.
        val favorite = "(SELECT COUNT(*) FROM Favorite WHERE reference=M.streamId AND type='movie' AND removed=0) AS is_favorite"
        val orderBy = buildOrderClause(order, true)
        // Page 0 and every negative value other than -1 take the favourites branch; there
        // is_favorite is the constant 1, because the join keeps only favourites.
        val query = when {
            // The category id is bound as an argument, not pasted into the SQL.
            page > 0 -> SimpleSQLiteQuery("$select$favorite FROM Movie AS M $status WHERE M.categoryId=? $orderBy", arrayOf(page))
            page == -1 -> SimpleSQLiteQuery("$select$favorite FROM Movie AS M $status $orderBy")
            else -> SimpleSQLiteQuery("${select}1 AS is_favorite FROM Movie AS M INNER JOIN Favorite AS F ON M.streamId=F.reference $status " +
                "WHERE F.type='movie' AND F.removed=0 $orderBy")
        }
        return movieDao.getMoviesByQuery(query)
    }

    fun moviesByCategory(categoryId: Int) = fetchMovies(categoryId, SortOrder2.DATE_ADDED)
}
