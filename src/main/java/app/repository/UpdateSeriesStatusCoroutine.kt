/*
 * Records a user's place in a series, meaning the last episode and its playback position, stamped
 * with the current time. It inserts a new SeriesStatus through seriesDao on the IO dispatcher.
 */
package app.repository

import kotlinx.coroutines.Dispatchers
import com.welbera.dataprovider.models.SeriesStatus
import kotlinx.coroutines.withContext
import java.util.Date

suspend fun WatchStatusRepository.updateSeriesStatus(
    seriesId: Int, lastEpisodeId: Int,
    position: Long, userId: String
) = withContext(Dispatchers.IO) {
    SeriesStatus(seriesId, lastEpisodeId)
        .apply {
            this.position = position
            this.userId = userId
            this.updatedAt = Date()
        }.let { seriesDao.insert(it) }
}
