/*
 * Shows a list of SportsEvent items as image-only cards, with each item's backdrop loaded into the
 * poster view and the title hidden. Focus, click and long-click events go to optional listeners
 * with the holder's current adapter position and the bound item. The submitted list is diffed
 * through ItemDiffCallback, and each holder is inflated from ListItemBinding.
 */
package app.sports.ui

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import app.binding.ListItemBinding
import app.ui.diff.ItemDiffCallback
import app.ui.inflaterOf
import ui.main.BackgroundViewHolder
import coil.load
import com.welbera.dataprovider.models.SportsEvent

class SportsAdapter : ListAdapter<SportsEvent, SportsAdapter.SportsViewHolder>(ItemDiffCallback()) {

    var focusListener: ((Int, SportsEvent) -> Unit)? = null
    var clickListener: ((Int, SportsEvent) -> Unit)? = null
    var longClickListener: ((Int, SportsEvent) -> Unit)? = null

    inner class SportsViewHolder(val binding: ListItemBinding) : BackgroundViewHolder(binding.root)

    override fun onBindViewHolder(holder: SportsViewHolder, position: Int) {
        getItem(position)?.also { item ->
            holder.binding.apply {
                // The position is read from bindingAdapterPosition when the event fires, not at
                // bind time, so it follows later moves in the list.
                root.setOnClickListener { clickListener?.invoke(holder.bindingAdapterPosition, item) }
                // Returning true consumes the long press, so no click is delivered after it.
                root.setOnLongClickListener { longClickListener?.invoke(holder.bindingAdapterPosition, item); true }
                root.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) focusListener?.invoke(holder.bindingAdapterPosition, item) }

                imgPoster.isVisible = true
                // The title is hidden on every bind, because these cards show only the loaded
                // image.
                txtTitle.isVisible = false
                // Coil loads the image asynchronously, so the poster is filled in after the bind
                // returns.
                imgPoster.load(item.backdrop)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SportsViewHolder {
        return SportsViewHolder(ListItemBinding.inflate(parent.inflaterOf(), parent))
    }
}
