package com.welbera.dataprovider.models

import dev.cydalor.api.NativeAppApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex

/**
 * The portal API; its calls are the AppApi extensions in this package, run one at a time under
 * mutex.
 */
class AppApi(val nativeAppApi: NativeAppApi, val dispatchers: CoroutineDispatcher = Dispatchers.IO) {
    /**
     * The mutex belongs to each instance: two AppApi objects do not serialise each other's calls.
     */
    val mutex = Mutex()
}
