/*
 * Each invoke reads the ViewModelStore from the lazy owner, which is resolved once when first
 * needed.
 */
package com.welbera.androidiptv.main.preview

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreGetterTwo(private val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return owner.value.viewModelStore
    }
}
