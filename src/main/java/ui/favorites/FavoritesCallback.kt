/*
 * Handles two events, chosen by kind. Kind 0 turns an item the adapter reports as selected into
 * its index and writes it to the view model's selection. Any other kind reacts to a selection
 * change: it locks or unlocks grid focus and updates the info panel's hint line. The fragment sets
 * kind 0 as the adapter's item-selected handler and kind 1 as the selection observer, so a write
 * in the first role drives the second.
 */
package ui.favorites

import androidx.leanback.widget.VerticalGridView
import ui.setFocusOutAllowed
import ui.setFocusOutSideAllowed
import app.ui.isTv
import com.welbera.dataprovider.models.FavoriteWithData

class FavoritesCallback(
    val fragment: FavoritesFragment,
    val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // indexOf yields -1 for an item not in the list, the same value the other branch
                // reads as no reordering.
                val index = fragment.getAdapter().items.indexOf(value as FavoriteWithData)
                fragment.viewModel.selection.value = index
            }

            else -> {
                // A selection of -1 means no item is being reordered
                val selection = value as Int?
                val recyclerView = fragment.recyclerView()
                // Only a leanback grid gets its focus locked; any other RecyclerView gets just the
                // hint text below.
                if (recyclerView is VerticalGridView) {
                    // Lock the grid while an item is being reordered
                    if (selection == -1) {
                        recyclerView.setFocusOutAllowed(true, true)
                        recyclerView.setFocusOutSideAllowed(true, true)
                    } else {
                        recyclerView.setFocusOutAllowed(false, false)
                        recyclerView.setFocusOutSideAllowed(false, false)
                    }
                }

                // This reads the LiveData's current value, not the passed one; a null selection
                // takes the reorder branch, as it does for the focus lock above.
                if (fragment.viewModel.selection.value == -1) {
                    if (fragment.isTv()) {
                        fragment.infoPanel().setLine4("Press and hold CENTER button to reorder any item")
                    } else {
                        fragment.infoPanel().setLine4("Long click item to reorder it")
                    }
                } else {
                    fragment.infoPanel().clearAction()
                    if (fragment.isTv()) {
                        fragment.infoPanel().setLine4("Entered Reorder Mode. Use UP/DOWN AND LEFT/RIGHT to move items. Press BACK to save order")
                    } else {
                        fragment.infoPanel().setLine4("Enabled Reorder Mode. Drag UP/DOWN AND LEFT/RIGHT to move items and save")
                    }
                }
            }
        }
    }

}
