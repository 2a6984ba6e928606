package chat

import androidx.fragment.app.DialogFragment

/** Base of the chat screen, which is added without a container and so shows as a dialog. */
abstract class BaseFragment : DialogFragment() {
    /**
     * This fragment's view models are built with the activity's factory.
     */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
}
