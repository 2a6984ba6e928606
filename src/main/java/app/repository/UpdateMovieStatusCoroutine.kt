/*
 * Records a user's playback position in a movie, stamped with the current time, by inserting a new
 * MovieStatus through movieDao on the IO dispatcher.
 */
package app.repository

import kotlinx.coroutines.Dispatchers
import com.welbera.dataprovider.models.MovieStatus
import kotlinx.coroutines.withContext
import java.util.Date

suspend fun WatchStatusRepository.updateMovieStatus(movieId: Int, position: Long, userId: String) =
    withContext(Dispatchers.IO) {
        MovieStatus(movieId).apply {
            this.position = position
            this.userId = userId
            this.updatedAt = Date()
        }.let { movieDao.insert(it) }
    }
