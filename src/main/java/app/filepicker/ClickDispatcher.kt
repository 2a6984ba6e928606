package app.filepicker

import android.view.View
import app.ui.screens.PinRemoveDialog
import f3.b_2

/** Click listener shared by several screens; [kind] selects the action taken on [owner]. */
class ClickDispatcher(val kind: Int, val owner: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> (owner as FilePickerFragment).apply {
                // At the filesystem root parentFile is null; reloadFiles then lists the recording
                // path while txtPath shows nothing.
                currentDir = currentDir?.parentFile
                reloadFiles()
            }
            1 -> (owner as PinRemoveDialog).dismiss()
            else -> (owner as b_2).apply {
                i?.apply {
                    // Clears the text before calling q(), so q() sees an empty field.
                    text?.clear()
                    q()
                }
            }
        }
    }
}
