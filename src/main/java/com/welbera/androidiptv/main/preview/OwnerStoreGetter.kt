/*
 * Returns the ViewModelStore of the lazily resolved owner, resolving the Lazy on the first call.
 */
package com.welbera.androidiptv.main.preview

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreGetter(private val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return owner.value.viewModelStore
    }
}
