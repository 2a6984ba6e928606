/*
 * Supplies a ViewModelStoreOwner by invoking the supplier and casting whatever it returns.
 */
package com.welbera.androidiptv.main.preview

import androidx.lifecycle.ViewModelStoreOwner
import player.preview.PreviewFragmentSupplier

class ParentStoreProducer(private val provider: PreviewFragmentSupplier) : () -> ViewModelStoreOwner by { provider.invoke() as ViewModelStoreOwner }
