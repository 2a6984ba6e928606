/*
 * Loads the seasons of one series with SeasonsLoader and keeps them in LiveData.
 */
package app.seasons

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.RemoteRepository
import app.repository.SeasonsLoader
import com.welbera.dataprovider.models.Season
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** The seasons of one series. */
class SeasonsNavigationViewModel(
    private val repository: RemoteRepository,
    private val handler: CoroutineContext = EmptyCoroutineContext
) : ViewModel() {
    val seasons = MutableLiveData<List<Season>>()

    /**
     * Each call starts a new load in viewModelScope, which is cancelled when the view model is
     * cleared. The handler context, for example an exception handler, is added to the launch.
     */
    fun load(seriesId: Int) {
        viewModelScope.launch(handler) { seasons.value = SeasonsLoader(repository, seriesId).load() }
    }
}
