package app.filepicker

import android.view.View
import androidx.fragment.app.DialogFragment
import app.ui.dialog3.AppInfoDialogFragment

/** Click listener shared by the file picker's select button and a dialog's primary button. */
class SettingsClickListener(val owner: DialogFragment, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> (owner as FilePickerFragment).apply {
                // Throws if no directory is set.
                viewModel.settings.recordingPath = currentDir?.path!!
                dismiss()
            }
            else -> (owner as AppInfoDialogFragment).apply {
                // The primary action runs before loadAppInfo, so the info reflects its result.
                onPrimaryAction()
                loadAppInfo()
            }
        }
    }
}
