/*
 * Brings the stored series in line with a response, keyed by seriesId: stored ids that the
 * response lacks are deleted in chunks before all received series are inserted.
 */
package app.repository

import com.welbera.dataprovider.models.Response
import com.welbera.dataprovider.models.Series

internal class SeriesSaver(
    private val response: Response<List<Series>>,
    private val repository: SyncRepository
) {

    suspend fun save() {
        response.data?.let {
            val receivedIds = it.map { series -> series.seriesId }
            val dao = repository.db.seriesDao()
            val existingIds = dao.getAllSeriesIds()

            // A received empty list makes every stored id stale.
            val staleIds = existingIds.subtract(receivedIds.toSet()).toList()
            staleIds.chunked().forEach { chunk -> dao.deleteByIds(chunk) }

            dao.insertAll(it)
        }
    }
}
