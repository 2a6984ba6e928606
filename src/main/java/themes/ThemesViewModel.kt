package themes

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.converters.ResourceResult
import app.details.ContentViewModel
import app.repository.CollectionInsertDao
import app.repository.RemoteRepository
import app.repository.SectionRepository
import app.ui.AppSettings
import com.welbera.dataprovider.models.AppTheme
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Passes maxLength 24 to ContentViewModel.
 */
class ThemesViewModel(
    remote: RemoteRepository,
    private val repository: SectionRepository,
    settings: AppSettings,
    dao: CollectionInsertDao,
    handler: CoroutineExceptionHandler
) : ContentViewModel(
    remote = remote,
    errorHandler = handler,
    settings = settings,
    dao = dao,
    maxLength = 24
) {
    val themes = MutableLiveData<List<AppTheme>>()

    fun loadThemes() {
        // Runs on Main so LiveData values are set directly; thrown exceptions go to errorHandler
        // instead of crashing.
        viewModelScope.launch(Dispatchers.Main + errorHandler) {
            val result = repository.getAllThemes()
            if (result.status == ResourceResult.Status.SUCCESS) {
                // A successful result with null data shows an empty grid rather than leaving the
                // previous list.
                themes.value = result.data ?: listOf()
            } else {
                errorMessage.value = "Error getting themes"
            }
        }
    }
}
