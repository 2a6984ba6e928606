package shared

import androidx.lifecycle.ViewModel
import app.ui.AppSettings

/** Activity-wide view model of the settings: the live player restarts playback when they change. */
class SharedViewModel(settings: AppSettings) : ViewModel() {
    /**
     * Shares the settings' LiveData, so observers see each change.
     */
    val settings = settings.liveData
}
