/*
 * Shows paged movies as poster tiles and reports focus, click and long click on a tile through the
 * three callback properties. Each holder attaches its listeners once and looks up the item by its
 * current position when an event fires, so a recycled holder reports the movie it now shows.
 * Binding loads the poster with Coil, or only the placeholder for a slot not yet loaded.
 */
package app.ui.movies

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.IconItemBinding
import app.ui.diff.ItemDiffCallback
import com.welbera.dataprovider.models.MovieResult
import coil.Coil
import coil.request.ImageRequest
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.posterUrl
import ui.main.BackgroundViewHolder
import androidx.paging.PagingDataAdapter

class MovieAdapter : PagingDataAdapter<MovieResult, RecyclerView.ViewHolder>(ItemDiffCallback()) {
    /**
     * Set by the host; while a callback is null, that event is ignored.
     */
    var onItemClick: ((MovieResult?) -> Unit)? = null
    var onItemLongClick: ((MovieResult?) -> Unit)? = null
    var onItemFocus: ((MovieResult?) -> Unit)? = null

    inner class MovieViewHolder(val binding: IconItemBinding) : BackgroundViewHolder(binding.root) {
        /** The item at this holder's position; none while the position is unknown (NO_POSITION). */
        private fun item() = adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it) }

        init {
            // Reports only when the tile gains focus; losing focus reports nothing.
            binding.root.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) item()?.let { item -> onItemFocus?.invoke(item) }
            }
            binding.root.setOnClickListener {
                item()?.let { item -> onItemClick?.invoke(item) }
            }
            binding.root.setOnLongClickListener {
                item()?.let { item -> onItemLongClick?.invoke(item) }
                // Returning true consumes the long press, so no click follows it.
                true
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = IconItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        return MovieViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates MovieViewHolder, so this cast holds.
        val binding = (holder as MovieViewHolder).binding
        val item = getItem(position)

        // Build an image request for the poster view and enqueue it on the image loader
        val imageView = binding.imgPoster
        // A null item is a paging placeholder that has not loaded yet, so only the placeholder
        // image is requested.
        if (item == null) {
            val imageLoader = Coil.imageLoader(imageView.context)
            val builder = ImageRequest.Builder(imageView.context)
            builder.data(R.drawable.placeholder)
            builder.target(imageView)
            builder.size(200, 300)
            imageLoader.enqueue(builder.build())
        } else {
            val imageLoader = Coil.imageLoader(imageView.context)
            val builder = ImageRequest.Builder(imageView.context)
            builder.data(item.posterUrl)
            builder.target(imageView)
            builder.placeholder(R.drawable.placeholder)
            builder.error(R.drawable.placeholder)
            builder.size(200, 300)
            imageLoader.enqueue(builder.build())
            // Only the exact status string "watched" shows the badge; any other status, including
            // null, hides it.
            binding.imgStatus.visibility = if (item.status == "watched") View.VISIBLE else View.GONE
        }
    }
}
