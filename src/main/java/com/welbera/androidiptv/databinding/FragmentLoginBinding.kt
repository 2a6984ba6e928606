/*
 * Binds the login screen. The nested form gets its own LoginFormBinding, built from the view with
 * id loginForm, and LoginFragment reads the credential fields through it.
 */
package com.welbera.androidiptv.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.binding.LoginFormBinding
import com.welbera.androidiptv.R

/** Binding of layout/fragment_login: logo, QR code of the registration link, status line and the form. */
class FragmentLoginBinding(
    private val rootView: FrameLayout,
    @JvmField val logoImage: ImageView,
    @JvmField val iconImage: ImageView,
    @JvmField val statusText: TextView,
    @JvmField val form: LoginFormBinding
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * The nested bind runs on the view found by loginForm, so that id must be in this layout.
         * The root must be a FrameLayout.
         */
        @JvmStatic
        fun bind(view: View) = FragmentLoginBinding(
            view as FrameLayout, view.findViewById(R.id.logoImage), view.findViewById(R.id.iconImage),
            view.findViewById(R.id.statusText), LoginFormBinding.bind(view.findViewById(R.id.loginForm))
        )
    }
}
