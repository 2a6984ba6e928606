package ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/** Plain base of full screens (maintenance, sports); their view models come from the activity's DI factory. */
abstract class BaseFragment : Fragment() {
    /**
     * Lets by viewModels() resolve through the activity's DI factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
}
