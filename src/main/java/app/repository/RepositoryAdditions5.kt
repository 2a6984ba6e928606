package app.repository

import androidx.paging.PagingSource
import androidx.sqlite.db.SimpleSQLiteQuery
import app.channel.ChannelDao2
import app.channel.FavoriteDao
import app.channel.HistoryDao
import app.channel.MovieDao
import app.converters.buildOrderClause
import com.welbera.dataprovider.models.Favorite
import com.welbera.dataprovider.models.History
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.SeriesInfo
import com.welbera.dataprovider.models.SortOrder2
import java.util.Date

/** Favourites by type ("live", "movie", "series") and reference; removal is kept for the sync. */
class FavoritesRepository(private val dao: FavoriteDao) {
    suspend fun addFavorite(type: String, reference: Int) {
        dao.insert(Favorite(type, reference, order = dao.getMaxOrder(type) + 1))
    }

    suspend fun insertFavorite(type: String, reference: Int) = addFavorite(type, reference)

    suspend fun removeFavorite(type: String, reference: Int) {
        dao.insert(Favorite(type, reference, updatedAt = Date(), removed = 1))
    }
}

/** Watch history of movies and series. */
class PlaybackRepository(private val dao: HistoryDao) {
    suspend fun saveHistory(history: History) {
        dao.insert(history)
    }
}

/** Movies of a category (-1 all, 0 favourites) in a picked order, and one movie by id. */
class MovieRepository(val movieDao: MovieDao) {
    fun fetchMovies(categoryId: Int, order: SortOrder2): PagingSource<Int, MovieResult> {
        val select = "SELECT M.*,MS.status,MS.position,(SELECT COUNT(*) FROM Favorite WHERE reference=M.streamId AND type='movie' AND removed=0) AS is_favorite FROM Movie M LEFT JOIN MovieStatus MS ON M.streamId=MS.movieId"
        val orderBy = buildOrderClause(order, true)
        val query = when {
            categoryId > 0 -> SimpleSQLiteQuery("$select WHERE M.categoryId=? $orderBy", arrayOf(categoryId))
            categoryId == -1 -> SimpleSQLiteQuery("$select $orderBy")
            else -> SimpleSQLiteQuery("$select INNER JOIN Favorite F ON F.reference=M.streamId AND F.type='movie' AND F.removed=0 $orderBy")
        }
        return movieDao.getMoviesByQuery(query)
    }

    suspend fun loadMovie(id: Int): MovieResult? = movieDao.getMovieDetails(id)
}

typealias CollectionInsertDao = FavoritesRepository
typealias FavoritesDao = FavoritesRepository
typealias SeriesInsertDao = PlaybackRepository
typealias ProgressRepository = WatchStatusRepository
typealias ChannelDao = ChannelDao2

suspend fun RemoteRepository.getSeriesInfo(seriesId: Int): SeriesInfo? = SeriesInfoLoader(this, seriesId).load()
