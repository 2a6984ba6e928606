/*
 * Adapts a lambda to View.OnClickListener, passing the clicked view straight to it.
 */
package app.ui

import android.view.View

class ViewClickListener(
    private val variant: Int,
    private val clickAction: (View) -> Unit
) : View.OnClickListener {
    override fun onClick(view: View) {
        clickAction(view)
    }
}
