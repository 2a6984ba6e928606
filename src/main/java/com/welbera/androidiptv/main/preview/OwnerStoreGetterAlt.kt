/*
 * Hands back the lazy owner's ViewModelStore; the owner is resolved on first invoke and reused
 * afterwards.
 */
package com.welbera.androidiptv.main.preview

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreGetterAlt(private val owner : Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return owner.value.viewModelStore
    }
}
