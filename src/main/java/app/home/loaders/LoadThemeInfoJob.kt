package app.home.loaders

import app.converters.ResourceResult
import app.repository.themeInfo
import com.welbera.androidiptv.main.home.HomeViewModel
import com.welbera.dataprovider.models.SectionItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches theme info for a section item on the IO dispatcher and caches it in themesById under the
 * item's reference; no live data is updated.
 */
internal suspend fun loadThemeInfo(viewModel: HomeViewModel, item: SectionItem) {
    val itemId = item.reference
    val result = withContext(Dispatchers.IO) { viewModel.dataSource.themeInfo(itemId) }
    // A failed or empty result keeps any theme cached earlier for that reference.
    if (result.status == ResourceResult.ResultStatus.SUCCESS) {
        result.data?.let { themeItem ->
            viewModel.themesById[itemId] = themeItem
        }
    }
}
