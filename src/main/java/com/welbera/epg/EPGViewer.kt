package com.welbera.epg

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Program

/** The guide grid: one focusable row per channel with its programmes, fed with paged rows. */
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

    private val differ = AsyncPagingDataDiffer(diffCallback, updateCallback)

    var onRowFocus: ((EpgListItem) -> Unit)? = null
    var onRowClick: ((EpgListItem) -> Unit)? = null
    var onRowLongClick: ((EpgListItem) -> Unit)? = null

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = Rows()
    }

    suspend fun submitData(data: PagingData<EpgListItem>) = differ.submitData(data)

    private inner class Rows : Adapter<ViewHolder>() {
        override fun getItemCount() = differ.itemCount

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val row = TextView(parent.context).apply {
                isFocusable = true
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            }
            return object : ViewHolder(row) {}.also { holder ->
                row.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) item(holder)?.let { onRowFocus?.invoke(it) } }
                row.setOnClickListener { item(holder)?.let { onRowClick?.invoke(it) } }
                row.setOnLongClickListener { item(holder)?.let { onRowLongClick?.invoke(it) }; true }
            }
        }

        private fun item(holder: ViewHolder) = holder.bindingAdapterPosition.takeIf { it >= 0 }?.let { differ.peek(it) }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val row = differ.getItem(position)
            (holder.itemView as TextView).text = row?.let { r -> (listOf(r.entry.name ?: "") + r.programs.map { it.title ?: "" }).joinToString("  |  ") }
        }
    }
}
