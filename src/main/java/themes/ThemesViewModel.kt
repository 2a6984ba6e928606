/*
 * Holds the theme list and one-shot navigation events for the themes screen, and loads the themes
 * from the section repository. A successful load goes to themes, and any other status sets the
 * inherited errorMessage.
 */
package themes

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.converters.ResourceResult
import app.details.ContentViewModel
import app.repository.CollectionInsertDao
import app.repository.LoadThemes
import app.ui.SingleLiveEvent
import app.repository.RemoteRepository
import app.repository.SectionRepository
import app.ui.AppSettings
import com.welbera.dataprovider.models.AppTheme
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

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
    /**
     * As a SingleLiveEvent, each navigation is meant to be delivered once rather than replayed
     * when a new view observes it.
     */
    val navigation = SingleLiveEvent<Navigate>()

    fun navigateTo(navigate: Navigate) {
        navigation.value = navigate
    }

    fun loadThemes() {
        // Each call starts a new coroutine on the main thread, and exceptions thrown inside it go
        // to errorHandler, not to the status check below.
        viewModelScope.launch(Dispatchers.Main + errorHandler) {
            val result = LoadThemes(repository)()
            if (result.status == ResourceResult.ResultStatus.SUCCESS) {
                // A successful result with null data still posts an empty list, which leaves the
                // grid empty.
                themes.value = result.data ?: listOf()
            } else {
                errorMessage.value = "Error getting themes"
            }
        }
    }
}
