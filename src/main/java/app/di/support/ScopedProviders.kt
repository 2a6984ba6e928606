package app.di.support

import app.di.AppComponent
import dagger.internal.Provider
import dagger.internal.DoubleCheck

/** A singleton binding of the app component: index [index] built once (Dagger's DoubleCheck). */
object ScopedProviders {
    /**
     * DoubleCheck locks on the first get, so the binding at index is built at most once.
     */
    fun <T> create(owner: AppComponent, index: Int): Provider<T> =
        DoubleCheck.provider(AppComponent.ProviderSwitch<T>(owner, index))
}
