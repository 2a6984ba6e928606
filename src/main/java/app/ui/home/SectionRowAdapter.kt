/*
 * Binds each Row as a labelled strip whose inner RecyclerView gets an adapter from getAdapter and
 * shares recyclerPool with the other rows; items that are not a Row are skipped.
 */
package app.ui.home

import android.view.ViewGroup
import androidx.leanback.widget.HorizontalGridView
import app.ui.setLoopable
import androidx.recyclerview.widget.RecyclerView
import app.details.ItemListAdapter
import app.settings.models.Row
import app.ui.setupRowAlignment

class SectionRowAdapter : ItemListAdapter() {
    var focusCallback: Function2<Int, Any?, Unit>? = null
    var clickCallback: Function2<Int, Any?, Unit>? = null
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) as? Row
        item?.let {
            (holder as ItemViewHolder).binding.apply {
                labelText.text = item.title
                val adapter = getAdapter(it.id)
                (dividerView as RecyclerView).apply {
                    setRecycledViewPool(recyclerPool)
                    this.adapter = adapter
                    layoutParams = (layoutParams as ViewGroup.LayoutParams).apply {
                        height = item.height
                    }
                    // Only a HorizontalGridView gets looping and row alignment.
                    if (this is HorizontalGridView) {
                        setLoopable(true)
                        setupRowAlignment()
                    }
                }
            }
        }
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        // The callbacks are copied when the adapter is created, so they must be set here before
        // rows create their adapters; long presses are consumed without being reported.
        val adapter = ContentAdapter()
        adapter.focusCallback = focusCallback
        adapter.clickCallback = clickCallback
        adapter.longClickCallback = null
        return adapter
    }
}
