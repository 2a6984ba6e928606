/*
 * Routes a view click to one of two handlers chosen by kind, casting target and owner to the pair
 * that kind expects, so a mismatched pair throws ClassCastException on click. Category clicks
 * fetch the row's item from the adapter's current list, while report clicks pass the typed reason
 * to the dialog's callback.
 */
package app.ui.callbacks

import android.view.View
import app.binding.InputDialogBinding
import app.ui.dialog3.ReportStreamDialog
import com.welbera.androidiptv.R

// kind 0: category row click, any other kind: report dialog submit
class ActionClickListener(
    private val target: Any,
    private val kind: Int,
    private val owner: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val viewHolder = target as CategoryAdapter.CategoryViewHolder
                val adapter = owner as CategoryAdapter
                // Outside reorder mode on a non-TV layout, a click opens the category; in reorder
                // mode or on TV, it selects the category instead.
                if (!ParentalCategoriesDialog.shouldReorder && !viewHolder.binding.rootGroup.context.getResources().getBoolean(R.bool.tvMode)) {
                    val category = adapter.currentList[viewHolder.bindingAdapterPosition]
                    if (category != null) {
                        adapter.onCategoryClick?.invoke(category)
                    }
                } else {
                    val category = adapter.currentList[viewHolder.bindingAdapterPosition]
                    if (category != null) {
                        adapter.onCategorySelect?.invoke(category)
                    }
                }
            }

            else -> {
                val binding = target as InputDialogBinding
                val dialog = owner as ReportStreamDialog
                val text = binding.reasonInput.text.toString()
                dialog.onReportSubmitted?.invoke(text)
                dialog.dismiss()
            }
        }
    }
}
