/*
 * Passes a row's focus gain to the adapter's onProgramFocused, using the programme at the holder's
 * current bindingAdapterPosition; losing focus does nothing.
 */
package app.epg.adapter

import android.view.View

class ProgramFocusListener(
    private val adapter: ProgramAdapter,
    private val holder: ProgramAdapter.ProgramViewHolder
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            adapter.onProgramFocused?.invoke(adapter.getItem(holder.bindingAdapterPosition))
        }
    }
}
