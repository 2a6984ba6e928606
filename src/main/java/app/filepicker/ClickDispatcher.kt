package app.filepicker

import android.view.View
import app.ui.screens.PinRemoveDialog

/** Click listener shared by several screens; [kind] selects the action taken on [owner]. */
class ClickDispatcher(val kind: Int, val owner: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> (owner as FilePickerFragment).apply {
                // At the filesystem root parentFile is null, so the current directory is kept.
                currentDir = currentDir?.parentFile ?: currentDir
                reloadFiles()
            }
            1 -> (owner as PinRemoveDialog).dismiss()
        }
    }
}
