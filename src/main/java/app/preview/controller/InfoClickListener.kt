/*
 * Code 0 shows the programme card and starts its auto-hide timer. Any other code switches the
 * current playlist state to live, unless the state is PlaybackState.EMPTY.
 */
package app.preview.controller

import android.view.View
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment
import ui.main.PlaylistManager.PlaybackState as PlaybackState

class InfoClickListener(
    private val fragment: LiveControllerFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                fragment.liveControllerViewModel.showProgramInfo(true)
            }
            else -> {
                val state = fragment.playerViewModel.playlistManager.state.value
                if (state != PlaybackState.EMPTY) {
                    // playlistManager on the state is nullable, so the click does nothing when it
                    // is absent.
                    state.playlistManager?.enableLive()
                }
            }
        }

    }
}
