/*
 * Holds the paged search results for the search grid and makes one card per result, showing its
 * name and cover. Every card gets two listeners: ItemClickListener kind 4 for clicks and
 * ThemeFocusListener kind 2 for focus, and each is given both the adapter and the holder. The
 * search screen sets the two callbacks after it builds the adapter.
 */
package app.search

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardBinding
import app.themes.ThemeFocusListener
import app.ui.diff.ItemDiffCallback
import app.ui.dialog3.ItemClickListener
import app.ui.inflaterOf
import coil.load
import com.welbera.dataprovider.models.SearchResult

/** Paged search results (cover and name); a click goes to onResultClick, focus to onResultFocused. */
class SearchResultAdapter : PagingDataAdapter<SearchResult, SearchResultAdapter.SearchViewHolder>(ItemDiffCallback()) {
    var onResultClick: ((SearchResult) -> Unit)? = null
    var onResultFocused: ((SearchResult) -> Unit)? = null

    /** The loaded results by position (null while a page is still loading). */
    inner class ResultSource {
        /**
         * peek reads an item that is already loaded without asking the pager for more. The range
         * check returns null for a position outside the list, such as -1, instead of letting peek
         * throw.
         */
        fun getResult(position: Int): SearchResult? = if (position in 0 until itemCount) peek(position) else null
        fun getItem(position: Int) = getResult(position)
    }

    val resultSource = ResultSource()
    val differ get() = resultSource

    open inner class SearchViewHolder(val binding: CardBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener(ItemClickListener(this@SearchResultAdapter, 4, this))
        }
    }

    inner class ResultViewHolder(binding: CardBinding) : SearchViewHolder(binding) {
        init {
            binding.root.onFocusChangeListener = ThemeFocusListener(this@SearchResultAdapter, 2, this)
        }
    }

    /**
     * Every holder made here is a ResultViewHolder, so every card gets the focus listener as well
     * as the click listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder =
        ResultViewHolder(CardBinding.inflate(parent.inflaterOf(), parent))

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        // Unlike peek, getItem also tells the pager which position is on screen, so nearby pages
        // get loaded. A placeholder comes back as null and leaves the card unbound.
        getItem(position)?.let {
            holder.binding.captionText.text = it.name
            holder.binding.iconImage.load(it.cover)
        }
    }
}
