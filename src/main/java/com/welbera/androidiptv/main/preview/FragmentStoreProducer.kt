package com.welbera.androidiptv.main.preview

import androidx.lifecycle.ViewModelStoreOwner
import app.callbacks2.SwitchProvider

/**
 * The cast throws ClassCastException if the supplied object is not a ViewModelStoreOwner.
 */
class FragmentStoreProducer(private val provider: SwitchProvider) : () -> ViewModelStoreOwner by { provider.invoke() as ViewModelStoreOwner }
