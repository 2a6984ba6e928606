package app.ui.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** A screen's view model that reloads its content when [refreshEvent] fires. */
open class BaseViewModel : ViewModel() {
    /**
     * Carries no data; each set is only a reload signal. A new observer also gets the last one at
     * once.
     */
    val refreshEvent = MutableLiveData<Unit>()
}
