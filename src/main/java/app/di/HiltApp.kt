/*
 * An application base that creates its AppComponent on demand through ApplicationComponentManager
 * and Supplier. It injects itself before super.onCreate, so its fields are set by the time
 * subclass code runs after that call.
 */
package app.di

import android.app.Application
import app.di.modules.AppContainer
import com.welbera.androidiptv.app.IPTVApplication
import dagger.hilt.android.internal.managers.ComponentSupplier
import dagger.hilt.internal.GeneratedComponentManager
import inject.ApplicationComponentManager

/** The Hilt base of the application: owns the one AppComponent and injects the application once. */
abstract class HiltApp : Application(), GeneratedComponentManager<Any> {
    private var injected = false
    val componentManager = ApplicationComponentManager(Supplier(this))

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate() {
        // The flag limits injection to one pass per instance, even if onCreate runs again.
        if (!injected) {
            // The concrete application must be an IPTVApplication, or this cast throws.
            injected = true
            (generatedComponent() as AppComponent).injectApplication(this as IPTVApplication)
        }
        super.onCreate()
    }

    class Supplier(@JvmField val application: HiltApp) : ComponentSupplier {
        override fun get(): Any = AppComponent(AppContainer(application))
    }
}
