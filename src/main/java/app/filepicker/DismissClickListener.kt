/*
 * Closes the file picker when kind is 0; other kinds do nothing.
 */
package app.filepicker

import android.view.View

class DismissClickListener(val kind: Int, val owner: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> (owner as FilePickerFragment).dismiss()
        }
    }
}
