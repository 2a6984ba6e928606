/*
 * Restores the series sort order from settings at construction, publishes it through
 * sortOrderState for the fragment, and writes it back when it changes.
 */
package app.series

import kotlinx.coroutines.CoroutineExceptionHandler
import app.details.ContentViewModel
import app.repository.CollectionInsertDao
import app.repository.FavoritesDao
import app.repository.RemoteRepository
import app.repository.SeriesInsertDao
import app.repository.SeriesRepository
import app.ui.AppSettings
import androidx.lifecycle.MutableLiveData
import com.welbera.dataprovider.models.SortOrder2

class SeriesViewModel(
    remoteRepository: RemoteRepository,
    val source: SeriesRepository,
    favoritesDao: FavoritesDao,
    collectionInsertDao: CollectionInsertDao,
    settings: AppSettings,
    seriesInsertDao: SeriesInsertDao,
    handler: CoroutineExceptionHandler
) : ContentViewModel(
    handler,
    settings,
    collectionInsertDao,
    seriesInsertDao,
    remoteRepository,
    favoritesDao
) {
    val sortOrderLiveData = MutableLiveData<SortOrder2?>()
    var sortOrder: SortOrder2

    init {
        val s = settings.store.get("key_series_sort_order2").getValue<String>()
        // A missing entry falls back to "DEFAULT"; a stored name must match a SortOrder2 constant,
        // because valueOf throws otherwise.
        sortOrder = SortOrder2.valueOf(s ?: "DEFAULT")
        sortOrderState.value = sortOrder
    }

    fun saveSortOrder(order: SortOrder2) {
        // Written only when it differs from the order last kept.
        if (order != sortOrder) {
            preferences?.apply {
                store.set("key_series_sort_order2", order.name)
            }
            sortOrder = order
        }
    }
}
