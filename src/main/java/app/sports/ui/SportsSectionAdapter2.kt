/*
 * Shows titled horizontal rows, where each Row item gets a child SportsAdapter whose backdrop
 * cards carry this adapter's focus, click and long-click listeners. The binding steps match the
 * other section adapter: set the label, take the child adapter for the row id, and set up a shared
 * pool and a horizontal layout with keyline alignment on grid views. It also keeps the
 * RecyclerView it is attached to, so that callers can reach a row holder by its position.
 */
package app.sports.ui

import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.HorizontalGridView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.details.ItemListAdapter
import app.settings.models.Row
import app.ui.setupRowAlignment
import com.welbera.dataprovider.models.SportsEvent

class SportsSectionAdapter2 : ItemListAdapter() {

    var focusListener: ((Int, SportsEvent) -> Unit)? = null
    var clickListener: ((Int, SportsEvent) -> Unit)? = null
    var longClickListener: ((Int, SportsEvent) -> Unit)? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A non-Row item at this position returns early and leaves the holder as it was.
        val row = getItem(position) as? Row ?: return
        (holder as ItemViewHolder).binding.apply {
            labelText.setText(row.title)
            val adapter = getAdapter(row.id)
            (dividerView as RecyclerView).apply {
                // The shared pool lets backdrop cards from one row be reused by another row.
                setRecycledViewPool(recycledViewPool)
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                this.adapter = adapter
                if (this is HorizontalGridView) {
                    setupRowAlignment()
                    windowAlignment = BaseGridView.WINDOW_ALIGN_NO_EDGE
                    // The focused card settles 17% in from the start edge, and the next setting
                    // keeps it there even near the low edge.
                    windowAlignmentOffsetPercent = 17f
                    isWindowAlignmentPreferKeyLineOverLowEdge = true

                }
            }
        }
    }

    /**
     * All three listeners are copied into the new child adapter, so they have to be set before the
     * children are created.
     */
    override fun createAdapter(): RecyclerView.Adapter<*> {
        return SportsAdapter().apply {
            focusListener = this@SportsSectionAdapter2.focusListener
            clickListener = this@SportsSectionAdapter2.clickListener
            longClickListener = this@SportsSectionAdapter2.longClickListener
        }
    }

    /**
     * Holds the most recent RecyclerView this adapter was attached to, and stays null until the
     * first attach.
     */
    private var list: RecyclerView? = null
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) { list = recyclerView }
    /** The row holder bound at [position] (null while it is off screen). */
    fun getViewHolder(position: Int) = list?.findViewHolderForAdapterPosition(position)
}
