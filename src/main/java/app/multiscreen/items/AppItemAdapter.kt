package app.multiscreen.items

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.binding.CardBinding
import app.ui.diff.ItemDiffCallback
import app.ui.inflaterOf
import ui.main.BackgroundViewHolder
import coil.load
import com.welbera.dataprovider.models.poster
import com.welbera.dataprovider.models.title

/**
 * Both callbacks are optional and read at event time, so they may be set or changed after the
 * adapter is attached.
 */
class AppItemAdapter : ListAdapter<com.welbera.dataprovider.models.AppItem, AppItemAdapter.ViewHolder>(ItemDiffCallback()) {

    var onItemFocused: ((com.welbera.dataprovider.models.AppItem) -> Unit)? = null
    var onItemClicked: ((com.welbera.dataprovider.models.AppItem) -> Unit)? = null

    /**
     * Called to display the data at the specified position. This method updates the contents of the
     * [ViewHolder.itemView] to reflect the item at the given position.
     *
     *
     * Note that unlike [android.widget.ListView], RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the `position` parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use [ViewHolder.getBindingAdapterPosition] which will
     * have the updated adapter position.
     *
     * Override [.onBindViewHolder] instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     * item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Listeners are replaced on every bind, so a recycled holder always reports the item now
        // shown rather than the one it held before.
        getItem(position)?.also { item ->
            holder.binding.apply {
                root.onFocusChangeListener = ItemFocusListener(this@AppItemAdapter, item)
                // Kind 0 routes the click to onItemClicked with this item; a null callback makes
                // the click a no-op.
                root.setOnClickListener(ItemClickListener(this@AppItemAdapter, 0, item))

                // The poster is requested at 250 by 150 rather than the view's measured size.
                imgPoster.load(item.poster) {
                    size(250, 150)
                }

                captionText.text = item.title
            }
        }
    }

    /**
     * Called when RecyclerView needs a new [ViewHolder] of the given type to represent
     * an item.
     *
     *
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     *
     *
     * The new ViewHolder will be used to display items of the adapter using
     * [.onBindViewHolder]. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary [View.findViewById] calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     * an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see .getItemViewType
     * @see .onBindViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The parent is passed for layout params; the holder's BackgroundViewHolder base receives
        // the inflated root.
        return ViewHolder(CardBinding.inflate(parent.inflaterOf(), parent))
    }

    inner class ViewHolder(val binding: CardBinding) : BackgroundViewHolder(binding.root)

    val onItemClick get() = onItemClicked

    fun submit(list: List<com.welbera.dataprovider.models.AppItem>?) = submitList(list)

    public override fun getItem(position: Int): com.welbera.dataprovider.models.AppItem = super.getItem(position)
}
