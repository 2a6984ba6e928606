/*
 * Adapts a ResultHandler into a LiveData Observer that passes each changed value straight to it.
 */
package com.welbera.androidiptv.main.preview

import androidx.lifecycle.Observer
import app.callbacks.ResultHandler
import kotlin.jvm.internal.FunctionAdapter

class ObserverAdapter(private val callback: ResultHandler) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        callback.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> = callback

    /**
     * Equality and hashing follow the wrapped callback, so adapters around the same callback are
     * interchangeable as keys.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
