/*
 * Runs one of two settings actions chosen by kind: 0 calls clearAllCaches and then the fragment's
 * clearCacheJob, and any other value resets the theme in the view model's scope.
 */
package settings

import app.ui.clearAllCaches
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class ActionFunction(private val fragment: SettingsFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                clearAllCaches(fragment.requireContext())
                // clearCacheJob starts only once the fragment's lifecycle is at least CREATED.
                fragment.lifecycleScope.launchWhenCreated { fragment.clearCacheJob() }
                Unit
            }
            else -> {
                val viewModel = fragment.viewModel
                viewModel.viewModelScope.launch { viewModel.resetTheme() }
                Unit
            }
        }
}
