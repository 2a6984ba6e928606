/*
 * Pages series posters into a grid of icon cards. Each card shows the cover and a status icon.
 * Focus, click and long click find the card's item at the moment of the event and pass it to the
 * matching listener property, which callers set after building the adapter.
 */
package app.series

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.IconItemBinding
import app.ui.diff.ItemDiffCallback
import coil.load
import com.welbera.dataprovider.models.SeriesResult
import ui.main.BackgroundViewHolder

/** Paged series posters; a watched series shows its status icon. */
class SeriesAdapter : PagingDataAdapter<SeriesResult, RecyclerView.ViewHolder>(ItemDiffCallback()) {
    var itemClickListener: ((SeriesResult) -> Unit)? = null
    var itemFocusListener: ((SeriesResult) -> Unit)? = null
    var itemLongClickListener: ((SeriesResult) -> Unit)? = null
    val onItemClick get() = itemClickListener

    inner class SeriesViewHolder(val binding: IconItemBinding) : BackgroundViewHolder(binding.root) {
        init {
            // bindingAdapterPosition is read when the event fires, so a recycled holder reports
            // the item it shows now. peek does not trigger page loads, and while the item is still
            // a placeholder it gives null and no listener runs.
            binding.root.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) peek(bindingAdapterPosition)?.let { itemFocusListener?.invoke(it) }
            }
            binding.root.setOnClickListener { peek(bindingAdapterPosition)?.let { itemClickListener?.invoke(it) } }
            binding.root.setOnLongClickListener {
                peek(bindingAdapterPosition)?.let { itemLongClickListener?.invoke(it) }
                // Returning true consumes the long press even when no listener is set, so no click
                // follows it.
                true
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        SeriesViewHolder(IconItemBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as SeriesViewHolder).binding
        val item = getItem(position)
        // A placeholder passes a null cover; the image is requested at 200 by 300 pixels.
        binding.iconImage.load(item?.cover) { size(200, 300) }
        // Only the exact status "watched" shows the icon. Null or any other status hides it, which
        // also clears an icon left on a recycled holder.
        binding.actionIcon.isVisible = item?.status == "watched"
    }
}
