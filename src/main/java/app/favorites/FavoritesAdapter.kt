package app.favorites

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardBinding
import app.ui.inflater
import coil.load
import com.welbera.dataprovider.models.FavoriteWithData
import ui.main.BackgroundViewHolder
import java.util.Collections

/** The favourites grid: poster and title per favourite, in the stored order; items can be moved. */
class FavoritesAdapter : RecyclerView.Adapter<FavoritesAdapter.FavoriteViewHolder>() {
    val items = ArrayList<FavoriteWithData>()

    /** A favourite got the focus: its details are shown. */
    var listener: ((Any?) -> Unit)? = null

    /** A favourite was clicked: it is opened. */
    var selection: ((Any?) -> Unit)? = null

    /** Long click: the favourite to reorder. */
    var onItemSelected: ((Any?) -> Unit)? = null

    /**
     * This is a swap, not a move: 0 to 2 turns [a, b, c] into [c, b, a]. Nothing is notified here;
     * the caller must tell the view.
     */
    fun moveItem(from: Int, to: Int) = Collections.swap(items, from, to)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FavoriteViewHolder(CardBinding.inflate(parent.inflater, parent))

    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
        val item = items[position]
        holder.binding.captionText.text = item.title
        holder.binding.iconImage.load(item.icon)
        // Listeners are set again on every bind, so a recycled view reports the item it shows now.
        holder.itemView.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) listener?.invoke(item) }
        holder.itemView.setOnClickListener { selection?.invoke(item) }
        holder.itemView.setOnLongClickListener {
            onItemSelected?.invoke(item)
            // Consuming the long press keeps the click listener from firing after it.
            true
        }
    }

    class FavoriteViewHolder(val binding: CardBinding) : BackgroundViewHolder(binding.root)
}
