package com.welbera.androidiptv.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.welbera.androidiptv.R

/** Binding of layout/fragment_maintenance: the countdown title and the notice below it. */
class FragmentMaintenanceBinding(private val rootView: LinearLayout, @JvmField val titleText: TextView, @JvmField val subtitleText: TextView) :
    ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentMaintenanceBinding(view as LinearLayout, view.findViewById(R.id.titleText), view.findViewById(R.id.subtitleText))
    }
}
