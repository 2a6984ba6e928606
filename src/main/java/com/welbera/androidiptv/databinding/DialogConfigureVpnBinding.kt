/*
 * Wraps the VPN dialog's views, found once by id, in a ViewBinding so callers reach them as
 * fields. bind expects the layout's root to be a LinearLayout.
 */
package com.welbera.androidiptv.databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.welbera.androidiptv.R

/** Binding of layout/dialog_configure_vpn: server picker row, credentials, save button, loader. */
class DialogConfigureVpnBinding(
    private val rootView: LinearLayout,
    @JvmField val loader: ProgressBar,
    @JvmField val layout: LinearLayout,
    @JvmField val serverView: TextView,
    @JvmField val usernameInput: EditText,
    @JvmField val passwordInput: EditText,
    @JvmField val button: Button
) : ViewBinding {
    /**
     * Returns the LinearLayout that bind was given.
     */
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = DialogConfigureVpnBinding(
            view as LinearLayout, view.findViewById(R.id.loader), view.findViewById(R.id.layout), view.findViewById(R.id.serverView),
            view.findViewById(R.id.usernameInput), view.findViewById(R.id.passwordInput), view.findViewById(R.id.button)
        )
    }
}
