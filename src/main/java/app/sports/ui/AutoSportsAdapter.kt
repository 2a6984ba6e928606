/*
 * Turns a list of AutoSportsEvent items into rows of cards that each show a fixed icon and the
 * event's description, and passes focus, click and long-click events to optional listeners.
 * ListAdapter with ItemDiffCallback keeps the shown rows in step with each submitted list.
 * onCreateViewHolder inflates a ListItemBinding, and onBindViewHolder fills it in and wires the
 * listeners for the item at that position.
 */
package app.sports.ui

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import com.welbera.androidiptv.R
import app.binding.ListItemBinding
import app.ui.diff.ItemDiffCallback
import app.ui.inflaterOf
import ui.main.BackgroundViewHolder
import com.welbera.dataprovider.models.AutoSportsEvent
import com.welbera.dataprovider.models.description

class AutoSportsAdapter : ListAdapter<AutoSportsEvent, AutoSportsAdapter.AutoSportsViewHolder>(ItemDiffCallback()) {

    /**
     * Each callback gets the holder's adapter position at the moment of the event and the item
     * captured when the holder was bound; a null callback turns that event into a no-op.
     */
    var focusListener: ((Int, AutoSportsEvent) -> Unit)? = null
    var clickListener: ((Int, AutoSportsEvent) -> Unit)? = null
    var longClickListener: ((Int, AutoSportsEvent) -> Unit)? = null

    inner class AutoSportsViewHolder(val binding: ListItemBinding) : BackgroundViewHolder(binding.root)

    override fun onBindViewHolder(holder: AutoSportsViewHolder, position: Int) {
        getItem(position)?.also { item ->
            holder.binding.apply {
                root.setOnClickListener { clickListener?.invoke(holder.bindingAdapterPosition, item) }
                // Returning true consumes the long press, so a click does not follow it.
                root.setOnLongClickListener { longClickListener?.invoke(holder.bindingAdapterPosition, item); true }
                root.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) focusListener?.invoke(holder.bindingAdapterPosition, item) }

                // Both views are made visible on every bind so that a reused holder never keeps a
                // hidden state.
                imgPoster.isVisible = true
                txtTitle.isVisible = true
                // Every card gets the same drawable; only the text changes from item to item.
                imgPoster.setImageResource(R.drawable.ic_home_history)
                txtTitle.text = item.description
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AutoSportsViewHolder {
        return AutoSportsViewHolder(ListItemBinding.inflate(parent.inflaterOf(), parent))
    }
}
