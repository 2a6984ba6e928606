package app.converters

import androidx.lifecycle.liveData
import app.ui.AppSettings
import com.welbera.dataprovider.models.ThemeManifest

/** The app's configuration as the theme and the maintenance screen read it: the settings and the built-in theme colours. */
class AppConfig(val settings: AppSettings, val defaultManifest: ThemeManifest) {
    val source = Source()

    /**
     * Each read of liveData builds a new LiveData. Nothing is emitted while userConfig is null.
     */
    inner class Source {
        /** The stored configuration, delivered to each observer. */
        val liveData get() = liveData { settings.userConfig?.let { emit(it) } }
    }
}
