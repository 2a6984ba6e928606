package app.ui.dialog

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

/**
 * Base of the app's dialog screens; dismiss closes the dialog.
 */
abstract class BaseDialogFragment : DialogFragment() {

    override fun dismiss() = super.dismiss()

    /** View models come from the activity's DI factory. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
}
