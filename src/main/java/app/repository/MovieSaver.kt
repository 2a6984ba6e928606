/*
 * Replaces the stored movie set with the one in a response: ids that are stored but not received
 * are deleted chunk by chunk, then every received movie is inserted.
 */
package app.repository

import com.welbera.dataprovider.models.Movie
import com.welbera.dataprovider.models.Response

internal class MovieSaver(
    private val response: Response<List<Movie>>,
    private val repository: SyncRepository
) {

    suspend fun save() {
        // Null data skips both the deletion and the insertion.
        response.data?.let { movies ->
            val receivedIds = movies.map { movie -> movie.streamId }
            val dao = repository.db.movieDao()
            val existingIds = dao.getAllStreamIds()

            val staleIds = existingIds.subtract(receivedIds.toSet()).toList()
            staleIds.chunked().forEach { chunk -> dao.deleteByIds(chunk) }

            dao.insertAll(movies)
        }
    }
}
