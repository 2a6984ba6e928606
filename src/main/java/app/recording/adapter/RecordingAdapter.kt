/*
 * Binds paged recordings into list rows that show the title with its status in brackets. A click
 * hands the row's recording to onAction. A long press builds an ActionHandler for the
 * RecordingFragment that contains the row. Both listeners read the item with peek, which does not
 * mark the item as accessed the way getItem does. Rows whose item is still a placeholder are left
 * unbound.
 */
package app.recording.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.findFragment
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListItemBinding
import app.callbacks2.ActionHandler
import app.recording.RecordingFragment
import app.settings.models.ContextMenu
import app.ui.diff.ItemDiffCallback
import com.welbera.recording.db.Recording
import ui.main.BackgroundViewHolder

/**
 * Recordings, newest first. A click opens one (onAction); a long press opens the menu for its status
 * (ActionHandler 10: watch, delete, cancel, stop and delete, stop and save).
 */
class RecordingAdapter : PagingDataAdapter<Recording, RecyclerView.ViewHolder>(ItemDiffCallback()) {
    var onAction: ((Recording) -> Unit)? = null
    var onEvent: ((Recording, ContextMenu) -> Unit)? = null
    var longClick: ((Recording, ContextMenu) -> Unit)? = null

    inner class RecordingViewHolder(val binding: ListItemBinding) : BackgroundViewHolder(binding.root) {
        init {
            // A null from peek, for a placeholder, leaves the click unhandled.
            binding.root.setOnClickListener { peek(bindingAdapterPosition)?.let { onAction?.invoke(it) } }
            binding.root.setOnLongClickListener {
                // findFragment throws if the row is not inside a RecordingFragment; returning true
                // consumes the long press so no click follows it.
                peek(bindingAdapterPosition)?.let { ActionHandler(10, binding.root.findFragment<RecordingFragment>())(it) }
                true
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        RecordingViewHolder(ListItemBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholders give null and keep whatever text the row last showed.
        val recording = getItem(position) ?: return
        (holder as RecordingViewHolder).binding.titleText.text = "${recording.title} (${recording.status})"
    }

    var onItemFocused: ((Recording) -> Unit)? = null
}
