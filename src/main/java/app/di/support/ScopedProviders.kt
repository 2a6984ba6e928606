package app.di.support

import app.di.AppComponent
import app.di.internal.InstanceProvider
import dagger.internal.DoubleCheck

/** A singleton binding of the app component: index [index] built once (Dagger's DoubleCheck). */
object ScopedProviders {
    fun <T> create(owner: AppComponent, index: Int): InstanceProvider<T> =
        DoubleCheck.provider(AppComponent.ProviderSwitch<T>(owner, index))
}
