package app.ui.dialog

import androidx.fragment.app.DialogFragment

/**
 * Base of the app's dialog screens; dismiss closes the dialog.
 */
abstract class BaseDialogFragment : DialogFragment() {

    override fun dismiss() = super.dismiss()
}
