package com.welbera.androidiptv.main.preview

import androidx.lifecycle.ViewModelProvider
import androidx.fragment.app.Fragment

/**
 * Base of the preview player: the host forwards its preview events (onHostEvent) here.
 */
abstract class PreviewBaseFragment : Fragment() {
    /**
     * View models get the activity's factory, the same one the activity's own view models use.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    open fun onPreviewSelected() {}

    fun onHostEvent() = onPreviewSelected()
}
