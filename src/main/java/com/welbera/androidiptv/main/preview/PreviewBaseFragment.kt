package com.welbera.androidiptv.main.preview

import androidx.fragment.app.Fragment

/**
 * Base of the preview player: the host forwards its preview events (onHostEvent) here.
 */
abstract class PreviewBaseFragment : Fragment() {

    open fun onPreviewSelected() {}

    fun onHostEvent() = onPreviewSelected()
}
