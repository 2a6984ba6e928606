package com.welbera.epg

import android.content.Context
import android.util.AttributeSet
import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Program

/** The guide grid: one row per channel with its programmes, fed with paged rows. */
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

    /** Rows go to the paging adapter when one is set, else to the viewer's own differ. */
    @Suppress("UNCHECKED_CAST")
    suspend fun submitData(data: PagingData<EpgListItem>) {
        (adapter as? PagingDataAdapter<EpgListItem, *>)?.submitData(data) ?: differ.submitData(data)
    }
}
