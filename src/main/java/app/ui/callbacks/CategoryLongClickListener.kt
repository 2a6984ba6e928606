/*
 * Handles a long press on a category row. Outside reorder mode it calls the adapter's click
 * callback, and in reorder mode its long-click callback, passing the row's item from currentList.
 */
package app.ui.callbacks

import android.view.View

class CategoryLongClickListener(
    private val adapter: CategoryAdapter,
    private val viewHolder: CategoryAdapter.CategoryViewHolder
) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        if (!ParentalCategoriesDialog.shouldReorder) {
            val category = adapter.currentList[viewHolder.bindingAdapterPosition]
            if (category != null) {
                adapter.onCategoryClick?.invoke(category)
            }
        } else {
            val category = adapter.currentList[viewHolder.bindingAdapterPosition]
            if (category != null) {
                adapter.onCategoryLongClick?.invoke(category)
            }
        }
        // Always consumes the press, so no click follows it.
        return true
    }
}
