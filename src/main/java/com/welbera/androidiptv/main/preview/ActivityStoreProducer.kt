/*
 * Supplies a ViewModelStoreOwner by calling the provider each time and casting its result.
 */
package com.welbera.androidiptv.main.preview

import androidx.lifecycle.ViewModelStoreOwner
import app.ui.callbacks.LazyValueProvider

class ActivityStoreProducer(private val provider: LazyValueProvider) : () -> ViewModelStoreOwner by { provider.invoke() as ViewModelStoreOwner }
