/*
 * Handles a click by action code. Code 0 loads channel info through ChannelInfoLoader in the
 * fragment's lifecycle scope. Any other code refreshes the player in the player view model's
 * scope.
 */
package app.preview.controller

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment
import kotlinx.coroutines.launch
import player.preview.refreshPlayer

class ControllerClickListener(
    private val fragment: LiveControllerFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // The lifecycle scope cancels this load if the fragment is destroyed, while the
                // refresh branch is tied to the view model instead.
                fragment.lifecycleScope.launch {
                    ChannelInfoLoader(fragment).invoke()
                }
            }
            else -> fragment.playerViewModel.viewModelScope.launch { refreshPlayer(fragment.playerViewModel) }
        }
    }
}
