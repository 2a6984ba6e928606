/*
 * Returns the hosting activity's default ViewModel factory, read anew from requireActivity on
 * every call.
 */
package com.welbera.androidiptv.main.preview

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProducer(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory by { fragment.requireActivity().defaultViewModelProviderFactory }
