/*
 * Keeps the movie grid's sort order on top of ContentViewModel. On construction it reads the
 * stored order name from settings, falls back to DEFAULT when none is stored, and publishes the
 * result to sortOrderState. saveSortOrder writes a new order back under the same key and updates
 * the in-memory value.
 */
package app.movies

import kotlinx.coroutines.CoroutineExceptionHandler
import com.welbera.dataprovider.models.SortOrder2
import app.details.ContentViewModel
import app.ui.AppSettings
import app.repository.ChannelDao
import app.repository.CollectionInsertDao
import app.repository.MovieRepository
import app.repository.RemoteRepository
import app.repository.SeriesInsertDao

class MovieSortPreferences constructor(
    val provider: MovieRepository,
    remote: RemoteRepository,
    collectionDao: CollectionInsertDao,
    channelDao: ChannelDao,
    settings: AppSettings,
    seriesDao: SeriesInsertDao,
    handler: CoroutineExceptionHandler
) : ContentViewModel(handler, settings, collectionDao, seriesDao, remote, channelDao) {
    var sortOrder: SortOrder2

    init {
        // valueOf throws IllegalArgumentException if the stored string is not a SortOrder2
        // constant name.
        sortOrder = SortOrder2.valueOf((settings.get("key_movie_sort_order2") as String?) ?: "DEFAULT")
        sortOrderState.value = sortOrder
    }

    /** Keeps [order] as the movie sort order (as the series grid keeps its own). */
    fun saveSortOrder(order: SortOrder2) {
        // The store write is skipped when the order is unchanged.
        if (order != sortOrder) settings?.store?.set("key_movie_sort_order2", order.name)
        sortOrder = order
    }
}
