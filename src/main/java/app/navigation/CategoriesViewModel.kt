package app.navigation

import androidx.lifecycle.viewModelScope
import app.repository.SyncRepository
import app.settings.models.MenuItem
import kotlinx.coroutines.launch

/** The stored categories of one content type ("live", "movie", "series") as menu rows. */
class CategoriesViewModel(private val syncRepository: SyncRepository) : BaseViewModel() {
    fun load(type: String) = viewModelScope.launch {
        syncRepository.database.categoryDao().getCategoriesByType(type).collect { categories ->
            menusLiveData.value = categories.map { MenuItem(it.categoryId, it.categoryName) }
        }
    }
}
