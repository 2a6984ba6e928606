package app.repository

import app.channel.MovieStatusDao
import app.channel.SeriesStatusDao

/** Local watch status of movies and episodes (Update*StatusCoroutine, SeriesPosition). */
class WatchStatusRepository(val movieDao: MovieStatusDao, val seriesDao: SeriesStatusDao) {
    /**
     * Same DAO as seriesDao, under the name the series screen reads.
     */
    val seriesStatusDao get() = seriesDao
}

/** The name DI builds it under. */
typealias StatusRepository = WatchStatusRepository
