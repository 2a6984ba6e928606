package app.dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatcher the API wrappers run their calls on. */
typealias DispatcherSet = CoroutineDispatcher

object DispatcherSetFactory {
    /**
     * The IO pool, so blocking network and disk calls stay off the main thread.
     */
    fun create(): DispatcherSet = Dispatchers.IO
}
