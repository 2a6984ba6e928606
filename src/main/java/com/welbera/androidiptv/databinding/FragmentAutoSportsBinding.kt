/*
 * Binds the auto-sports screen: a LinearLayout root, the title and subtitle texts and a leanback
 * VerticalGridView of sections.
 */
package com.welbera.androidiptv.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.leanback.widget.VerticalGridView
import androidx.viewbinding.ViewBinding
import com.welbera.androidiptv.R

/** Binding of layout/fragment_auto_sports: the focused event's details over the section rows. */
class FragmentAutoSportsBinding(
    private val rootView: LinearLayout,
    @JvmField val titleText: TextView,
    @JvmField val subtitleText: TextView,
    @JvmField val sectionList: VerticalGridView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * The root must be a LinearLayout. Any of the three ids that is missing gives null, which
         * the non-null constructor parameters reject.
         */
        @JvmStatic
        fun bind(view: View) = FragmentAutoSportsBinding(
            view as LinearLayout, view.findViewById(R.id.titleText), view.findViewById(R.id.subtitleText),
            view.findViewById(R.id.sectionList)
        )
    }
}
