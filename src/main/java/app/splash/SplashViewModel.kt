package app.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.ui.AppSettings
import com.welbera.dataprovider.models.UserConfig

/** The splash screen's state: the stored configuration (its intro video). */
class SplashViewModel(private val settings: AppSettings) : ViewModel() {
    class State(val config: LiveData<UserConfig?>)

    /**
     * The config is read once, when the LiveData first gets an active observer; values stored
     * later do not update it.
     */
    val state = State(liveData { emit(settings.userConfig) })
}
