/*
 * Provides one focus-change listener for three kinds of view, chosen by `kind`. Kind 0 is a theme
 * card: on gaining focus it passes the view to the adapter's `onThemeFocus`. Kind 1 is a search
 * results list: on gaining focus while the list is empty, it sends focus to the search field. Any
 * other kind is a search result card: it scales to 1.05 on gain and back to 1.0 on loss, and
 * reports the focused item. `target` and `data` must match the kind, or the casts throw.
 */
package app.themes

import android.view.View
import app.binding.DetailsSearchBinding
import app.search.SearchResultAdapter
import androidx.recyclerview.widget.RecyclerView
import com.welbera.dataprovider.models.AppTheme

class ThemeFocusListener(
    private val target: Any,
    private val kind: Int,
    private val data: Any
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, f: Boolean) {
        when (kind) {
            0 -> {
                val adapter = target as ThemeAdapter
                val value = data as AppTheme
                if (f) {
                    adapter.onThemeFocus?.invoke(view!!)
                }
            }
            1 -> {
                val rv = target as RecyclerView
                val binding = data as DetailsSearchBinding
                if (f) {
                    // If the list has no adapter, `itemCount` is null, which is not equal to 0, so
                    // focus stays where it is.
                    if (rv.adapter?.itemCount == 0) {
                        binding.searchView.requestFocus()
                    }
                }
            }
            else -> {
                val adapter = target as SearchResultAdapter
                val holder = data as SearchResultAdapter.ResultViewHolder
                // The item is looked up by the holder's position at the time of the focus change,
                // so it follows the card if the list has shifted since binding.
                val channel = adapter.differ.getItem(holder.bindingAdapterPosition)
                // With no item found, neither scaling nor the callback happens, including the
                // reset on focus loss.
                if (channel != null) {
                    if (f) {
                        view!!.scaleX = 1.05f
                        view.scaleY = 1.05f
                        adapter.onResultFocused?.invoke(channel)
                    } else {
                        // Losing focus only restores the scale; `onResultFocused` is not called.
                        view!!.scaleX = 1.0f
                        view.scaleY = 1.0f
                    }
                }
            }
        }
    }
}
