/*
 * Lists Menu items in a ListAdapter diffed by ItemDiffCallback. Each bound row shows the menu
 * title in subtitleText and gets a kind-0 FocusChangeHandler. Gaining focus on a row therefore
 * calls onMenuSelected with that row's Menu.
 */
package app.catchup

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.binding.ItemTitleSubtitleBinding
import app.ui.callbacks.ItemSelectListener
import app.ui.diff.ItemDiffCallback
import app.ui.inflaterOf
import com.welbera.dataprovider.models.Menu
import ui.main.BackgroundViewHolder

class MenuAdapter : ListAdapter<Menu, MenuAdapter.MenuViewHolder>(ItemDiffCallback()) {

    /**
     * CatchupDialog reassigns this in onViewCreated. FocusChangeHandler reads it at each focus
     * gain, so the new value also reaches rows that were already bound.
     */
    var onMenuSelected: (Menu) -> Unit = ItemSelectListener(1)

    inner class MenuViewHolder(val binding: ItemTitleSubtitleBinding) : BackgroundViewHolder(binding.root)

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        // A null item leaves the row unbound, keeping its old text and listener.
        getItem(position)?.let { item ->
            holder.binding.run {
                subtitleText.text = item.title
                // A new handler is attached on every bind, so a recycled row always reports the
                // Menu it was bound to most recently.
                root.onFocusChangeListener = FocusChangeHandler(this@MenuAdapter, 0, item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MenuViewHolder(
            ItemTitleSubtitleBinding.inflate(
                parent.inflaterOf(),
                parent,
                false
            )
        )
}
