/*
 * Fetches app info for a section item on the IO dispatcher. On success it publishes the item to
 * appItemData and caches it in appItemsById under the item's reference.
 */
package app.home.loaders

import androidx.lifecycle.MutableLiveData
import app.converters.ResourceResult
import app.repository.AppInfoLoader
import com.welbera.androidiptv.main.home.HomeViewModel
import com.welbera.dataprovider.models.SectionItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadAppInfo(viewModel: HomeViewModel, item: SectionItem) {
    val itemId = item.reference
    val result = withContext(Dispatchers.IO) { AppInfoLoader(viewModel.dataSource, itemId).load() }
    // A failed status or null data leaves both the live data and the cache as they were.
    if (result.status == ResourceResult.ResultStatus.SUCCESS) {
        result.data?.let { appItem ->
            (viewModel.appItemData as MutableLiveData<Any?>).value = appItem
            viewModel.appItemsById[itemId] = appItem
        }
    }
}
