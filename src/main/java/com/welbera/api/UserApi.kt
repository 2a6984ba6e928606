package com.welbera.api

import dev.cydalor.api.NativeUserApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex

/** The user service (messages, reports, sync); its calls are the UserApi extensions in this package. */
class UserApi(val api: NativeUserApi, val dispatchers: CoroutineDispatcher = Dispatchers.IO) {
    /**
     * There is one mutex per instance, so calls that lock it run one after another.
     */
    val mutex = Mutex()
    val nativeApi get() = api
}
