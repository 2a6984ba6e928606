/*
 * Shows a list of categories in a dialog that either toggles each category's lock state or, when
 * the "shouldReorder" argument is true, lets the user reorder them. The view model loads
 * categories for the "type" argument. Each emitted list is copied into the mutable `categories`
 * list and submitted to the adapter. In reorder mode a row can be picked by click and moved with
 * D-pad up/down, or dragged through ItemTouchHelper. Both paths mutate `categories` via
 * moveCategory, notify the adapter, and end in saveOrder, which hands the list to the view model
 * and resets `reorderPosition` to -1.
 */
package app.ui.callbacks

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.leanback.widget.VerticalGridView
import app.ui.dialog.BaseDialogFragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.binding.DialogLockCategoriesBinding
import app.ui.viewBinding
import com.welbera.dataprovider.models.Category

class ParentalCategoriesDialog : BaseDialogFragment() {

    val viewModel by viewModels<ParentalCategoriesViewModel>()
    val binding by viewBinding(DialogLockCategoriesBinding::bind)
    val adapter by lazy {
        CategoryAdapter()
    }
    /**
     * Working copy that moves edit in place; it is replaced whenever the view model posts a new
     * list.
     */
    var categories: MutableList<Category> = mutableListOf()
    private val itemTouchHelper by lazy {
        ItemTouchHelper(ReorderTouchCallback(this))
    }

    // Moves the selected category with the D-pad while reordering
    private val keyInterceptListener: (KeyEvent) -> Boolean = { event ->
        val position = viewModel.reorderPosition.value ?: -1
        if (!shouldReorder || position < 0 || event.action != KeyEvent.ACTION_DOWN) {
            false
        } else {
            // Example: with four categories and position 2, DOWN gives 3, which is moved and
            // consumed. At position 3, DOWN gives 4, which is outside the indices, so the lambda
            // returns false and the grid handles the key.
            val target = when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> position - 1
                KeyEvent.KEYCODE_DPAD_DOWN -> position + 1
                else -> null
            }
            if (target != null && target in categories.indices) {
                moveCategory(position, target)
                adapter.notifyItemMoved(position, target)
                // Setting the new position fires the reorderPosition observer, which scrolls the
                // grid to keep the moved row visible.
                viewModel.reorderPosition.value = target
                true
            } else {
                false
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = DialogLockCategoriesBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter.onCategoryClick = { category ->
            if (shouldReorder) {
                // The first click picks the clicked row's index. Any later click, on whichever
                // row, saves the whole order and ends picking.
                if (viewModel.reorderPosition.value == -1) {
                    viewModel.reorderPosition.value = categories.indexOf(category)
                } else {
                    saveOrder()
                }
            } else {
                viewModel.toggleCategoryLockState(category)
            }
        }
        // The lambda's argument is looked up in `categories`, and the view holder at that index,
        // if one is bound, starts a drag.
        adapter.onCategoryLongClick = { viewHolder ->
            binding.recyclerView.findViewHolderForAdapterPosition(categories.indexOf(viewHolder))?.let(itemTouchHelper::startDrag)
        }
        // Selecting a row runs the same handler as clicking it.
        adapter.onCategorySelect = adapter.onCategoryClick
        (binding.recyclerView as RecyclerView).also {
            itemTouchHelper.attachToRecyclerView(it)
            it.adapter = adapter
            if (it is VerticalGridView) {
                it.setOnKeyInterceptListener(keyInterceptListener)
                it.setNumColumns(1)
                it.windowAlignment = 0
                // Keeps the focused row at about 40 percent of the grid's height while scrolling.
                it.windowAlignmentOffsetPercent = 40f
            }
        }
        viewModel.categoriesState.observe(viewLifecycleOwner) { list ->
            categories = list.toMutableList()
            adapter.submitList(list)
        }
        val type = requireArguments().getInt("type", 0)
        // This flag lives in the companion object, so every instance of the dialog shares it.
        shouldReorder = requireArguments().getBoolean("shouldReorder", false)
        viewModel.updateData(type)
        if (shouldReorder) {
            // The observer is only registered in reorder mode, and it ignores the resting value of
            // -1.
            viewModel.reorderPosition.observe(viewLifecycleOwner) { position ->
                if (position >= 0) {
                    (binding.recyclerView as RecyclerView).scrollToPosition(position)
                }
            }
        }
    }

    /**
     * Removes the item and reinserts it at the target index. Example: [A,B,C,D] moved from 1 to 3
     * becomes [A,C,D] and then [A,C,D,B]. A negative target, such as -1 from a view holder with no
     * adapter position, leaves the list unchanged.
     */
    fun moveCategory(from: Int, to: Int) {
        if (to < 0) return
        val category = categories[from]
        categories.removeAt(from)
        categories.add(to, category)
    }

    /**
     * postValue resets the picked position to -1 asynchronously, so the next click starts a new
     * pick.
     */
    fun saveOrder() {
        viewModel.updateCategories(categories)
        viewModel.reorderPosition.postValue(-1)
        Toast.makeText(requireContext(), "Order Updated", Toast.LENGTH_LONG).show()
    }

    // Drag-and-drop reordering of the category list
    private class ReorderTouchCallback(private val dialog: ParentalCategoriesDialog) :
        ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

        /**
         * Runs when the drag ends: it undoes the scale and alpha set in onSelectedChanged, then
         * persists the order.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            val itemView = viewHolder.itemView
            itemView.scaleY = 1f
            itemView.alpha = 1f
            dialog.saveOrder()
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // Each onMove call moves the item one step, so the list edit and notifyItemMoved stay
            // aligned with the adapter.
            val from = viewHolder.adapterPosition
            val to = target.adapterPosition
            dialog.moveCategory(from, to)
            dialog.adapter.notifyItemMoved(from, to)
            return true
        }

        /**
         * Enlarges and fades only the row being dragged.
         */
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                viewHolder?.itemView?.scaleY = 1.3f
                viewHolder?.itemView?.alpha = 0.7f
            }
        }

        /**
         * The swipe directions are 0, so this callback is never triggered.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }
    }

    companion object {
        var shouldReorder =
            false
    }

}
