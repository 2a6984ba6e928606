package app.filepicker

import android.view.View
import app.ui.screens.PinRemoveDialog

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
        }
    }
}
