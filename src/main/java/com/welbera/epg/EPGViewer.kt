/*
 * Shows a programme guide as a vertical list of rows built in code. Paged rows go in through
 * submitData to differ, which is built with diffCallback and updateCallback. updateCallback relays
 * row changes to the Rows adapter, which counts and reads its rows through differ. Each row holds
 * a fixed-width channel name and a sideways-scrolling strip of programme cells, whose focus, click
 * and long-press events go to the three listener properties.
 */
package com.welbera.epg

import adapters.EpgAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import app.converters.formatDate
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Program

/**
 * The guide grid, fed with paged rows: one row per channel, its name then one focusable cell per
 * programme (as wide as it lasts); a channel without programmes gets one "No information" cell.
 */
class EPGViewer(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    /** One guide row: the channel ([entry]) and its programmes. */
    data class EpgListItem(val entry: ChannelResult, val programs: List<Program> = emptyList())

    val diffCallback = EpgDiffCallback()

    /** Hands row changes of the paged data to the adapter showing them. */
    val updateCallback = object : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) { adapter?.notifyItemRangeInserted(position, count) }
        override fun onRemoved(position: Int, count: Int) { adapter?.notifyItemRangeRemoved(position, count) }
        override fun onMoved(fromPosition: Int, toPosition: Int) { adapter?.notifyItemMoved(fromPosition, toPosition) }
        override fun onChanged(position: Int, count: Int, payload: Any?) { adapter?.notifyItemRangeChanged(position, count, payload) }
    }

    /**
     * Declared after diffCallback and updateCallback because property initializers run in order,
     * so both exist when differ is built.
     */
    private val differ = EpgAdapter(diffCallback, updateCallback)

    /** A programme cell got the focus, was clicked or long-pressed (program null: the "No information" cell). */
    var onProgramFocus: ((EpgListItem, Program?) -> Unit)? = null
    var onProgramClick: ((EpgListItem, Program?) -> Unit)? = null
    var onProgramLongClick: ((EpgListItem, Program?) -> Unit)? = null

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = Rows()
    }

    suspend fun submitData(data: PagingData<EpgListItem>) = differ.submitData(data)

    private inner class Rows : Adapter<ViewHolder>() {
        // Screen density, multiplied into every width below to turn dp into pixels.
        private val dp = resources.displayMetrics.density

        override fun getItemCount() = differ.itemCount

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val row = LinearLayout(parent.context).apply {
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                // A fixed 140 dp name column makes the programme strips of all rows start at the
                // same x.
                addView(TextView(context).apply { width = (140 * dp).toInt(); isSingleLine = true })
                // The inner LinearLayout is the cell strip that onBindViewHolder refills; the
                // scroll view lets long rows scroll sideways.
                addView(HorizontalScrollView(context).apply { addView(LinearLayout(context)) })
            }
            return object : ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val row = differ.getItem(position)
            val views = holder.itemView as LinearLayout
            (views.getChildAt(0) as TextView).text = row?.entry?.name
            val cells = (views.getChildAt(1) as ViewGroup).getChildAt(0) as LinearLayout
            // Holders are recycled, so the previous row's cells are dropped before the new ones
            // are added.
            cells.removeAllViews()
            // A null item leaves the row with no name and no cells.
            row ?: return
            // An empty programme list becomes one null entry, which draws the "No information"
            // cell.
            row.programs.ifEmpty { listOf(null) }.forEach { p ->
                cells.addView(TextView(context).apply {
                    text = p?.let { "${formatDate(it.startTimestamp, "HH:mm")} ${it.title}" } ?: "No information"
                    // One dp per 30 s, held to 80..600 dp: a 1-hour programme gives 3_600_000 /
                    // 30_000 = 120 dp, and a 10-minute one gives 20, raised to 80; the null cell
                    // is 200 dp.
                    width = ((p?.let { (it.stopTimestamp - it.startTimestamp) / 30_000 }?.coerceIn(80, 600) ?: 200) * dp).toInt()
                    isSingleLine = true
                    isFocusable = true
                    // Tints the cell translucent white while focused and reports only focus gains.
                    setOnFocusChangeListener { v, focused ->
                        v.setBackgroundColor(if (focused) 0x66FFFFFF else 0)
                        if (focused) onProgramFocus?.invoke(row, p)
                    }
                    setOnClickListener { onProgramClick?.invoke(row, p) }
                    // Returning true consumes the long press, so no click follows it.
                    setOnLongClickListener { onProgramLongClick?.invoke(row, p); true }
                })
            }
        }
    }
}
