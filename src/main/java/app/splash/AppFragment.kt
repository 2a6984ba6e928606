package app.splash

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/** Base of the start screens: their view models come from the activity's component (Hilt factory). */
abstract class AppFragment : Fragment() {
    /**
     * With the activity's factory, view models that take constructor arguments can be made here,
     * not only no-argument ones.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
}
