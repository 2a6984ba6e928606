package app.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import javax.inject.Provider

/** The view-model component: its provider map (keyed by class name) and its assisted map. */
abstract class BaseServiceModule : ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, dagger.hilt.internal.GeneratedComponent {
    /**
     * Providers keyed by view-model class; getHiltViewModelMap hands this same map on.
     */
    abstract fun createServiceMap(): Map<Class<*>, Provider<Any>>
    abstract fun getInjectionScope(): Map<Class<*>, Any>

    /**
     * The cast is unchecked: values are not tested as view models here, so a wrong provider fails
     * only when its value is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getHiltViewModelMap() = createServiceMap() as Map<Class<*>, Provider<ViewModel>>
    override fun getHiltViewModelAssistedMap() = getInjectionScope()

    /** The view models the map builds, for HiltViewModelFactory's key check. */
    class Keys(private val services: Map<Class<*>, *>) : AbstractMap<Class<*>, Boolean>() {
        // Entries are empty, so iteration, size and equality see no keys; only containsKey and get
        // read the service map.
        override val entries: Set<Map.Entry<Class<*>, Boolean>> get() = emptySet()
        override fun containsKey(key: Class<*>) = services.containsKey(key)
        // Answers true for a class the map builds and null otherwise, never false.
        override fun get(key: Class<*>) = if (containsKey(key)) true else null
    }

    class Builder(private val appComponent: AppComponent) : ViewModelComponentBuilder {
        private var handle: SavedStateHandle? = null
        private var lifecycle: ViewModelLifecycle? = null
        override fun savedStateHandle(handle: SavedStateHandle) = apply { this.handle = handle }
        override fun viewModelLifecycle(lifecycle: ViewModelLifecycle) = apply { this.lifecycle = lifecycle }
        /**
         * Unset handle or lifecycle are passed on as null in the container.
         */
        override fun build() = ServiceModule(appComponent, ServiceContainer(handle, lifecycle))
    }
}

/** What a view model's component is built with: its saved state and its lifecycle. */
class ServiceContainer(val savedStateHandle: SavedStateHandle?, val lifecycle: ViewModelLifecycle?)
