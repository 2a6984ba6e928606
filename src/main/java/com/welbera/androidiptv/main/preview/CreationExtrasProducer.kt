/*
 * Returns the hosting activity's default creation extras; requireActivity throws while the
 * fragment is detached.
 */
package com.welbera.androidiptv.main.preview

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProducer(
    private val fragment: Fragment,
) : () -> CreationExtras by { fragment.requireActivity().defaultViewModelCreationExtras }
