package app.navigation

import androidx.lifecycle.viewModelScope
import app.repository.CategoriesRepository
import app.settings.models.MenuItem
import app.ui.AppSettings
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/** The stored categories of one content type ("live", "movie", "series") as menu rows; locked ones stay out while a parental PIN is set. */
class CategoriesViewModel(
    private val repository: CategoriesRepository,
    private val settings: AppSettings,
    private val handler: CoroutineExceptionHandler
) : BaseViewModel() {
    /**
     * Each call starts another collector, so a second call leaves two flows writing the rows.
     */
    fun load(type: String) = viewModelScope.launch(handler) {
        val dao = repository.categoryDao
        // The PIN is checked once per load; setting or clearing it later does not switch the
        // query.
        val categories = if (settings.parentalPin().isBlank()) dao.getCategoriesByType(type) else dao.getUnlockedCategories(type)
        // viewModelScope runs on the main thread, where setting value is allowed.
        categories.collect { list -> menusLiveData.value = list.map { MenuItem(it.categoryId, it.categoryName) } }
    }
}
