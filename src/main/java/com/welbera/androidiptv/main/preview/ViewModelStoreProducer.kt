/*
 * Returns the hosting activity's ViewModelStore; requireActivity throws if the fragment is not
 * attached.
 */
package com.welbera.androidiptv.main.preview

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(
    private val fragment: Fragment,
) : () -> ViewModelStore by { fragment.requireActivity().viewModelStore }
