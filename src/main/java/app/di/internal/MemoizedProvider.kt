package app.di.internal

import dagger.internal.SingleCheck

typealias InstanceProvider<T> = dagger.internal.Provider<T>

/** Keeps the first object the provider builds (Dagger's SingleCheck). */
object MemoizedProvider {
    fun <T> memoize(provider: InstanceProvider<T>): InstanceProvider<T> = SingleCheck.provider(provider)
}
