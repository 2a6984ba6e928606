package app.di.internal

import dagger.internal.Provider
import dagger.internal.SingleCheck

/** Keeps the first object the provider builds (Dagger's SingleCheck). */
object MemoizedProvider {
    /**
     * SingleCheck takes no lock, so concurrent first calls may each build an object.
     */
    fun <T> memoize(provider: Provider<T>): Provider<T> = SingleCheck.provider(provider)
}
