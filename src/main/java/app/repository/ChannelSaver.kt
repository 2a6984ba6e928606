/*
 * Makes the stored channels match one response: stored stream ids the response lacks are deleted,
 * then all its channels are inserted, and null data changes nothing.
 */
package app.repository

import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.Response

internal class ChannelSaver(
    private val response: Response<List<Channel>>,
    private val repository: SyncRepository
) {

    suspend fun save() {
        response.data?.let {
            val receivedIds = it.map { channel -> channel.streamId }
            val dao = repository.db.channelDao()
            val existingIds = dao.getAllStreamIds()

            // Stored 1,2,3 and received 2,3,4 give stale [1].
            val staleIds = existingIds.subtract(receivedIds.toSet()).toList()
            staleIds.chunked().forEach { chunk -> dao.deleteByStreamIds(chunk) }

            dao.insertAll(it)
        }
    }
}
