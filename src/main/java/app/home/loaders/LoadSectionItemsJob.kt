package app.home.loaders

import app.repository.sectionItems
import com.welbera.androidiptv.main.home.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches a section's items on the IO dispatcher and returns them as Any?, leaving casting and
 * publishing to the caller.
 */
internal suspend fun loadSectionItems(viewModel: HomeViewModel, itemId: Int): Any? {
    return withContext(Dispatchers.IO) { viewModel.dataSource.sectionItems(itemId) }
}
