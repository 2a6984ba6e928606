/*
 * Code 0 toggles the player between playing and paused, then mirrors the result in the
 * controller's isPlaying flag. Any other code starts a ChannelPlayLoader in the fragment's
 * lifecycle scope. It does so only when the settings hold both a user and a server and the
 * playlist manager has a state. The loader receives the fragment, that state, the user and the
 * server.
 */
package app.preview.controller

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment
import kotlinx.coroutines.launch

class PlayerClickListener(
    private val fragment: LiveControllerFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Resuming calls play, so playback continues from where it was paused.
                if (fragment.player.isPlaying) {
                    fragment.player.pause()
                    // The flag is set directly after the call rather than from a player callback.
                    fragment.liveControllerViewModel.setPlaying(false)
                } else {
                    fragment.player.play()
                    fragment.liveControllerViewModel.setPlaying(true)
                }
            }
            else -> {
                val user = fragment.mainViewModel.settings.user
                val server = fragment.mainViewModel.settings.server
                val manager = fragment.playerViewModel.playlistManager.state.value
                // If any of the three is null, the click does nothing.
                if (user != null && server != null && manager != null) {
                    fragment.lifecycleScope.launch {
                        ChannelPlayLoader(fragment, manager, user, server).invoke()
                    }
                }
            }
        }
    }
}
