package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.CaptionBinding
import app.binding.ItemTitleSubtitleBinding
import app.catchup.FocusChangeHandler
import app.settings.models.Row
import app.settings.models.SettingItem
import app.ui.diff.ItemDiffCallback
import app.ui.screens.ClickListener
import com.welbera.androidiptv.R

/** The settings list: each submitted [Row] is a section header followed by the items set for its id. */
class SettingsAdapter : ListAdapter<Any, RecyclerView.ViewHolder>(ItemDiffCallback<Any>()) {
    /** Called with (position, item) when an item takes focus; the screen shows its details. */
    var itemClickListener: ((Int, Any?) -> Any?)? = null
    /** Called with (position, item) when an item is clicked; the screen runs its action. */
    var switchListener: ((Int, Any?) -> Any?)? = null
    var onItemFocusListener by ::itemClickListener
    var onItemClick by ::switchListener
    private var sections: List<Row> = emptyList()
    private val sectionItems = HashMap<Int, List<SettingItem>>()

    override fun submitList(list: List<Any>?) {
        sections = list.orEmpty().filterIsInstance<Row>()
        super.submitList(flatten())
    }

    fun setSectionItems(id: Int, items: List<SettingItem>) {
        sectionItems[id] = items
        super.submitList(flatten())
    }

    private fun flatten(): List<Any> = sections.flatMap { listOf(it) + sectionItems[it.id].orEmpty() }

    public override fun getItem(position: Int): Any = super.getItem(position)

    override fun getItemViewType(position: Int) = if (getItem(position) is Row) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) HeaderViewHolder(CaptionBinding.bind(inflater.inflate(R.layout.caption, parent, false)))
        else SettingViewHolder(ItemTitleSubtitleBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> holder.binding.captionText.text = (getItem(position) as Row).title
            is SettingViewHolder -> holder.binding.apply {
                val item = getItem(position) as SettingItem
                titleText.text = item.title
                titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0)
                subtitleText.text = item.subtitle
                root.setOnClickListener(ClickListener(this@SettingsAdapter, 5, holder))
                root.onFocusChangeListener = FocusChangeHandler(this@SettingsAdapter, 5, holder)
            }
        }
    }

    class HeaderViewHolder(val binding: CaptionBinding) : RecyclerView.ViewHolder(binding.root)
    class SettingViewHolder(val binding: ItemTitleSubtitleBinding) : RecyclerView.ViewHolder(binding.root)
}
