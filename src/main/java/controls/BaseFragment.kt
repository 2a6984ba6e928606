package controls

import androidx.fragment.app.Fragment

/** Base of the live player's controls: told when the player's state changes. */
abstract class BaseFragment : Fragment() {
    open fun onPlayerStateChanged() {}
}
