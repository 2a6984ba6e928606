/*
 * Passes a focused card to the adapter's focusCallback, together with the holder's position at
 * focus time and the bound item, and mirrors focus onto the view's selected state.
 */
package app.ui.home

import android.view.View
import app.binding.CardBinding
import app.converters.logDebug

class ItemFocusListener(
    private val adapter: ContentAdapter,
    private val holder: ContentAdapter.PosterViewHolder,
    private val item: Any,
    private val binding: CardBinding
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            adapter.focusCallback?.invoke(holder.bindingAdapterPosition, item)
            binding.logDebug("setOnFocusChangeListener: ${holder.bindingAdapterPosition}, $item")
        }
        view.isSelected = hasFocus
    }
}
