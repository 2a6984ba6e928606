package ui.navigation

import androidx.fragment.app.Fragment

/** A screen whose back action only navigates up (CallbackDispatcher kind 6). */
abstract class BackNavigationFragment : Fragment() {
    /**
     * View models created by default use the activity's factory instead of the fragment's own.
     */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
}
