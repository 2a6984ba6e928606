package controls

import androidx.lifecycle.ViewModelProvider
import androidx.fragment.app.Fragment

/** Base of the live player's controls: told when the player's state changes. */
abstract class BaseFragment : Fragment() {
    /**
     * View models come from the activity's factory rather than the fragment's default one.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
    open fun onPlayerStateChanged() {}
}
