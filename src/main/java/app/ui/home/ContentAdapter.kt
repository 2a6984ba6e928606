/*
 * Feeds a paged list of mixed content objects into a row. MovieResult, SeriesResult and History
 * items get a tall poster layout with a watched badge, and every other item gets a captioned card.
 * getItemViewType picks the layout, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder hands the item to that holder's bind. Both holders report focus, click and long
 * click through the three nullable callbacks, passing the adapter position and the item.
 */
package app.ui.home

import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardBinding
import app.binding.IconRowBinding
import app.ui.diff.ItemDiffCallback
import app.ui.inflaterOf
import ui.main.BackgroundViewHolder
import coil.load
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.AppItem
import com.welbera.dataprovider.models.AppNotification
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.History
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.SectionItem
import com.welbera.dataprovider.models.SeriesResult
import com.welbera.dataprovider.models.Trending
import com.welbera.dataprovider.models.image
import com.welbera.dataprovider.models.logo
import com.welbera.dataprovider.models.poster
import com.welbera.dataprovider.models.title

class ContentAdapter : PagingDataAdapter<Any, RecyclerView.ViewHolder>(ItemDiffCallback()) {

    /**
     * Invoked with position and item when a view gains focus; if it is null, focus only toggles
     * the selected state.
     */
    var focusCallback: Function2<Int, Any?, Unit>? = null
    /**
     * Both holders read this field when the click happens, not at bind time, so reassigning it
     * also affects views that are already bound.
     */
    var clickCallback: Function2<Int, Any?, Unit>? = null
    /**
     * Even when this is null, both holders consume the long press.
     */
    var longClickCallback: Function2<Int, Any?, Unit>? = null

    /**
     * Returns 1 for MovieResult, SeriesResult and History and 0 for anything else, including a
     * null placeholder from paging; a ChannelResult gets a card, while a MovieResult gets the
     * poster row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        if (item is MovieResult || item is SeriesResult || item is History) {
            return 1
        }
        return 0
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than 1 falls back to the card layout.
        return if (viewType == 1) {
            val binding = IconRowBinding.inflate(parent.inflaterOf(), parent, false)
            WatchStatusViewHolder(binding)
        } else {
            val binding = CardBinding.inflate(parent.inflaterOf(), parent, false)
            PosterViewHolder(binding)
        }
    }

    /**
     * The cast holds because onCreateViewHolder only creates ContentViewHolder subclasses; getItem
     * may return null for an unloaded page, and each bind deals with that itself.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ContentViewHolder).bind(getItem(position))
    }

    /**
     * Lets onBindViewHolder bind either holder without knowing which layout it uses.
     */
    abstract class ContentViewHolder(itemView: android.view.View) : BackgroundViewHolder(itemView) {
        abstract fun bind(item: Any?)
    }

    inner class PosterViewHolder(private val binding: CardBinding) :
        ContentViewHolder(binding.root) {

        /**
         * A null item skips everything here, so no listeners, image or caption are set for it.
         */
        override fun bind(item: Any?) {

            item?.let {
                // ItemFocusListener keeps this holder so it can read the holder's position at the
                // moment focus arrives.
                binding.root.onFocusChangeListener = ItemFocusListener(this@ContentAdapter, this, it, binding)
                // bindingAdapterPosition is read at click time, so the callback gets the position
                // after any later inserts or moves.
                binding.root.setOnClickListener { clickCallback?.invoke(bindingAdapterPosition, item) }
                // Returning true consumes the long press, so no click follows it.
                binding.root.setOnLongClickListener {
                    longClickCallback?.invoke(bindingAdapterPosition, item)
                    true
                }
                when (it) {
                    is MovieResult -> {
                        // Each branch requests a 250 by 150 pixel decode and shows ic_movie while
                        // loading and on failure; channel logos use 200 by 200 instead.
                        binding.imgPoster.load(it.poster) {
                            size(250, 150)
                            placeholder(R.drawable.ic_movie)
                            error(R.drawable.ic_movie)
                        }
                        binding.captionText.text = it.name
                    }

                    is SeriesResult -> {
                        binding.imgPoster.load(it.cover) {
                            size(250, 150)
                            placeholder(R.drawable.ic_movie)
                            error(R.drawable.ic_movie)
                        }
                        binding.captionText.text = it.name
                    }

                    is ChannelResult -> {
                        binding.imgPoster.load(it.logo) {
                            size(200, 200)
                            placeholder(R.drawable.ic_movie)
                            error(R.drawable.ic_movie)
                        }
                        binding.captionText.text = it.name
                    }
                    is History -> {
                        binding.imgPoster.load(it.image) {
                            size(250, 150)
                            placeholder(R.drawable.ic_movie)
                            error(R.drawable.ic_movie)
                        }
                        binding.captionText.text = it.title
                    }
                    is AppItem -> {
                        binding.imgPoster.load(it.image) {
                            size(250, 150)
                            placeholder(R.drawable.ic_movie)
                            error(R.drawable.ic_movie)
                        }
                        binding.captionText.text = it.title
                    }
                    is Trending ->
                    {
                        binding.imgPoster.load(it.image) {
                            size(250, 150)
                            placeholder(R.drawable.ic_movie)
                            error(R.drawable.ic_movie)
                        }
                        binding.captionText.text = it.title
                    }
                    is AppNotification ->
                    {
                        binding.imgPoster.load(it.image) {
                            size(250, 150)
                            placeholder(R.drawable.ic_movie)
                            error(R.drawable.ic_movie)
                        }
                        binding.captionText.text = it.title
                    }
                    is SectionItem -> {
                        binding.imgPoster.load(it.backdropImage) {
                            size(250, 150)
                            placeholder(R.drawable.ic_movie)
                            error(R.drawable.ic_movie)
                        }
                        binding.captionText.text = it.title
                    }
                    else -> {
                        // Any other type shows the ic_movie drawable itself and sets no caption.
                        binding.imgPoster.load(R.drawable.ic_movie) {
                            size(250, 150)
                            placeholder(R.drawable.ic_movie)
                            error(R.drawable.ic_movie)
                        }
                    }
                }
            }

        }
    }

    inner class WatchStatusViewHolder(private val binding: IconRowBinding) :
        ContentViewHolder(binding.root) {

        /**
         * Unlike PosterViewHolder, this sets listeners even for a null item, so the focus and
         * click callbacks may receive null.
         */
        override fun bind(item: Any?) {

            // Same behaviour as ItemFocusListener without the debug log.
            binding.root.onFocusChangeListener =
                View.OnFocusChangeListener { view, hasFocus ->
                    if (hasFocus) {
                        focusCallback?.invoke(bindingAdapterPosition, item)
                    }
                    view.isSelected = hasFocus
                }
            binding.root.setOnClickListener {
                clickCallback?.invoke(bindingAdapterPosition, item)
            }
            binding.root.setOnLongClickListener {
                // Reports the item currently at this position rather than the bound one
                val current = getItem(bindingAdapterPosition)
                if (current != null) {
                    longClickCallback?.invoke(bindingAdapterPosition, current)
                }
                true
            }
            // Posters are decoded at 200 by 300 pixels, with poster_placeholder shown while
            // loading and on failure.
            when (item) {
                is MovieResult -> {
                    binding.imgPoster.load(item.poster) {
                        placeholder(R.drawable.poster_placeholder)
                        error(R.drawable.poster_placeholder)
                        size(200, 300)
                    }
                    // The badge shows only when status equals exactly "watched"; any other value,
                    // null included, hides it.
                    binding.imgStatus.visibility = if (item.status == "watched") View.VISIBLE else View.GONE
                }

                is SeriesResult -> {
                    binding.imgPoster.load(item.cover) {
                        placeholder(R.drawable.poster_placeholder)
                        error(R.drawable.poster_placeholder)
                        size(200, 300)
                    }
                    binding.imgStatus.visibility = if (item.status == "watched") View.VISIBLE else View.GONE
                }

                is History -> {
                    binding.imgPoster.load(item.image) {
                        placeholder(R.drawable.poster_placeholder)
                        error(R.drawable.poster_placeholder)
                        size(200, 300)
                    }
                    // History entries never show the badge.
                    binding.imgStatus.visibility = View.GONE
                }
                else -> {
                    // A null or unexpected item shows only the placeholder drawable.
                    binding.imgPoster.load(R.drawable.poster_placeholder) {
                        size(200, 300)
                    }
                }
            }
        }
    }
}
