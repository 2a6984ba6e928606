package app.filepicker

import android.view.View
import f3.i_2

class DismissClickListener(val kind: Int, val owner: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            // Dismisses without saving; only the select button stores the path.
            0 -> (owner as FilePickerFragment).dismiss()
            else -> (owner as i_2).u()
        }
    }
}
