/*
 * Shows Menu items as caption rows in a RecyclerView, with list diffing done by ItemDiffCallback.
 * Each row's holder reports clicks and focus gain through the two nullable listener properties. It
 * looks up the adapter position and item when the event fires, not when the row was bound. Binding
 * only copies the item's title into the caption text.
 */
package app.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.CaptionBinding
import app.ui.diff.ItemDiffCallback
import com.welbera.dataprovider.models.Menu
import ui.main.BackgroundViewHolder
import com.welbera.androidiptv.R

class MenuAdapter : ListAdapter<Menu, RecyclerView.ViewHolder>(ItemDiffCallback<Menu>()) {

    var onItemFocusListener: (
        (position: Int, item: Menu) -> Unit
    )? = null

    var onItemClickListener: (
        (position: Int, item: Menu) -> Unit
    )? = null

    inner class MenuViewHolder(val binding: CaptionBinding) : BackgroundViewHolder(binding.rootLayout) {
        init {
            binding.rootLayout.setOnClickListener {
                // A null listener makes the click a no-op. adapterPosition is read at click time,
                // so it follows rows that moved after binding.
                onItemClickListener?.invoke(
                    adapterPosition, getItem(adapterPosition)
                )
            }
            // Fires when a row gains focus (a row losing it is no pick).
            binding.rootLayout.setOnFocusChangeListener { _, isFocused ->
                if (isFocused) onItemFocusListener?.invoke(adapterPosition, getItem(adapterPosition))
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        (holder as MenuViewHolder).binding.apply {
            captionText.text = item.title
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches each row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MenuViewHolder(
            CaptionBinding.bind(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.caption, parent, false
                )
            )
        )

    // Public so the row click listener can read the clicked item
    public override fun getItem(position: Int): Menu = super.getItem(position)

    /** The row last picked (NO_POSITION before any). */
    var selectedPosition = RecyclerView.NO_POSITION
}
