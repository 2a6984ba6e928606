/*
 * Binds the auth screen's FrameLayout root and its logo image, for AuthFragment's viewBinding
 * delegate.
 */
package com.welbera.androidiptv.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.welbera.androidiptv.R

/** Binding of layout/fragment_auth: the provider's logo. */
class FragmentAuthBinding(private val rootView: FrameLayout, @JvmField val imgLogo: ImageView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * A non-FrameLayout root fails the cast, and a missing imgLogo fails the non-null
         * parameter.
         */
        @JvmStatic
        fun bind(view: View) = FragmentAuthBinding(view as FrameLayout, view.findViewById(R.id.imgLogo))
    }
}
