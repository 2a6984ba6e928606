package app.di

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder

/** What DefaultViewModelFactories' InternalFactoryFactory holds, readable by the activity base. */
object ViewModelFactories {
    /**
     * viewModelMap says which classes are Hilt view models; componentBuilder starts their
     * component.
     */
    class FactoryData(val viewModelMap: Map<Class<*>, Boolean>, val componentBuilder: ViewModelComponentBuilder)
    interface EntryPoint {
        fun factoryData(): FactoryData
    }
}
