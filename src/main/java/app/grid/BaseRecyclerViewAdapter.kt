package app.grid

import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.PagingData
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import app.binding.BannerBinding
import app.channels.ChannelFocusListener
import app.ui.diff.ItemDiffCallback
import app.ui.inflaterOf
import coil.load
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.icon
import ui.main.BackgroundViewHolder

/** The grid's content items: paged channels. */
typealias PlaceholderInfo = ChannelResult

/** A section title row in the grid. */
class HeaderInfo(val title: String)

/** Builds and binds the rows of one item class for [BaseRecyclerViewAdapter]. */
abstract class GridPresenter(val adapter: BaseRecyclerViewAdapter) {
    abstract fun create(parent: ViewGroup): RecyclerView.ViewHolder
    abstract fun bind(holder: RecyclerView.ViewHolder, item: Any?)
}

/** Paged grid adapter: each item is drawn by the presenter added for its class; clicks go to spanSizeLookup. */
class BaseRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A list, not a map: the view type is the index of the first matching presenter, so add order
     * sets the type numbers and decides which presenter wins for subclasses.
     */
    private val presenters = ArrayList<Pair<Class<*>, GridPresenter>>()
    private val differ = AsyncPagingDataDiffer(ItemDiffCallback<ChannelResult>(), AdapterListUpdateCallback(this))
    var spanSizeLookup: ((Any?) -> Any?)? = null

    fun addClassPresenter(type: Class<*>, presenter: GridPresenter) {
        presenters += type to presenter
    }

    fun submitData(lifecycle: Lifecycle, data: PagingData<ChannelResult>) = differ.submitData(lifecycle, data)
    fun snapshot() = differ.snapshot()
    /**
     * getItem goes through the differ and can trigger page loads; getItemId and getItemViewType
     * use peek, which does not.
     */
    fun getItem(position: Int): ChannelResult? = differ.getItem(position)

    override fun getItemCount() = differ.itemCount
    /**
     * Placeholders and channels without a streamId get NO_ID.
     */
    override fun getItemId(position: Int) = differ.peek(position)?.streamId?.toLong() ?: RecyclerView.NO_ID
    // A placeholder (null) slot is drawn by the first presenter.
    override fun getItemViewType(position: Int) =
        presenters.indexOfFirst { it.first.isInstance(differ.peek(position)) }.coerceAtLeast(0)

    /**
     * At least one presenter must be added before rows bind; with none, presenters[0] throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = presenters[viewType].second.create(parent)
    /**
     * Uses the holder's own view type, so holder and presenter always match.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        presenters[holder.itemViewType].second.bind(holder, getItem(position))
}

/** A channel card: logo and name; a click hands the channel to the adapter's listener. */
class GridContentPresenter(adapter: BaseRecyclerViewAdapter) : GridPresenter(adapter) {
    inner class Holder(val binding: BannerBinding) : BackgroundViewHolder(binding.root)

    override fun create(parent: ViewGroup): RecyclerView.ViewHolder = Holder(BannerBinding.inflate(parent.inflaterOf(), parent, false)).apply {
        /**
         * A placeholder or unbound position gives null, and the click is dropped.
         */
        binding.root.setOnClickListener { adapter.getItem(bindingAdapterPosition)?.let { adapter.spanSizeLookup?.invoke(it) } }
        binding.root.onFocusChangeListener = ChannelFocusListener()
    }

    override fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
        // Anything but a ChannelResult, null included, returns before the views are touched.
        val channel = item as? ChannelResult ?: return
        with((holder as Holder).binding) {
            // The logo is decoded at 150 × 150 px, not at the view's size.
            imgIcon.load(channel.icon) { size(150, 150) }
            labelText.text = channel.name
        }
    }
}

/** A section title. */
class GridHeaderPresenter(adapter: BaseRecyclerViewAdapter) : GridPresenter(adapter) {
    override fun create(parent: ViewGroup): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
        (holder.itemView as TextView).text = (item as? HeaderInfo)?.title
    }
}
