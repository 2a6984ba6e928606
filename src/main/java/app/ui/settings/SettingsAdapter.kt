/*
 * Turns section headers and per-section setting lists into one flat RecyclerView list, each header
 * followed by its items, with two view types. Headers and items arrive separately: submitList
 * keeps the headers, setSectionItems stores each section's items by id, and both rebuild the flat
 * list through show. Item views forward focus and clicks to the shared handlers, which read the
 * listener properties.
 */
package app.ui.settings

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.CaptionBinding
import app.binding.ItemTitleSubtitleBinding
import app.catchup.FocusChangeHandler
import app.settings.models.Row
import app.settings.models.SettingItem
import app.ui.diff.ItemDiffCallback
import app.ui.inflaterOf
import app.ui.screens.ClickListener
import com.welbera.androidiptv.R
import ui.main.BackgroundViewHolder

/**
 * The settings list: each section header ([Row]) followed by the items last set for its id.
 * A focused item goes to [itemClickListener] (its details), a clicked one to [switchListener].
 */
class SettingsAdapter : ListAdapter<Any, RecyclerView.ViewHolder>(ItemDiffCallback()) {
    var itemClickListener: ((Int, Any?) -> Any?)? = null
    var switchListener: ((Int, Any?) -> Any?)? = null
    /** The names the shared focus and click handlers read them by. */
    val onItemFocusListener get() = itemClickListener
    val onItemClick get() = switchListener

    private var rows: List<Row> = emptyList()
    private val sections = HashMap<Int, List<SettingItem>>()

    /** Takes the section headers; their items come from [setSectionItems]. */
    override fun submitList(list: List<Any>?) {
        // Anything but a Row is dropped here, since items come only from setSectionItems.
        rows = list.orEmpty().filterIsInstance<Row>()
        show()
    }

    fun setSectionItems(id: Int, items: List<SettingItem>) {
        // A later call for the same id replaces its items; items for an id with no header yet are
        // kept and appear once that header arrives.
        sections[id] = items
        show()
    }

    /**
     * Example: headers A (id 1) and B (id 2), with only section 1 set to [x, y], give [A, x, y,
     * B].
     */
    private fun show() = super.submitList(rows.flatMap { listOf(it) + sections[it.id].orEmpty() })

    /**
     * Public, so code outside the adapter can read items by position.
     */
    public override fun getItem(position: Int): Any = super.getItem(position)

    /**
     * 0 is a header and 1 a setting; onCreateViewHolder picks the holder by this value.
     */
    override fun getItemViewType(position: Int) = if (getItem(position) is Row) 0 else 1

    inner class HeaderViewHolder(val binding: CaptionBinding) : RecyclerView.ViewHolder(binding.root)

    open inner class SettingsViewHolder(val binding: ItemTitleSubtitleBinding) : BackgroundViewHolder(binding.root)

    inner class SettingViewHolder(binding: ItemTitleSubtitleBinding) : SettingsViewHolder(binding) {
        init {
            binding.root.onFocusChangeListener = FocusChangeHandler(this@SettingsAdapter, 5, this)
            binding.root.setOnClickListener(ClickListener(this@SettingsAdapter, 5, this))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 0) {
            // Headers are not focusable, so D-pad focus moves only across settings.
            HeaderViewHolder(CaptionBinding.bind(parent.inflaterOf().inflate(R.layout.caption, parent, false)).also { it.root.isFocusable = false })
        } else {
            SettingViewHolder(ItemTitleSubtitleBinding.inflate(parent.inflaterOf(), parent, false))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is Row -> (holder as HeaderViewHolder).binding.captionText.text = item.title
            is SettingItem -> (holder as SettingsViewHolder).binding.run {
                titleText.text = item.title
                // The icon goes before the title; 0 leaves no drawable.
                titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0)
                subtitleText.text = item.subtitle
            }
        }
    }
}
