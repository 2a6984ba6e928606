/*
 * Action 0 invokes an AlertDialogFragment's third-button callback with its dialog and index 2. Any
 * other action moves a LivePlayerFragment from preview to fullscreen playback. target must match
 * the cast its action expects.
 */
package app.ui.dialog3

import android.view.View
import androidx.fragment.app.Fragment
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import ui.main.PlaybackMode

class PreviewClickListener(
    val action:Int,
    val target: Fragment
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (action) {
            0 -> {
                (target as AlertDialogFragment).onButton3Click?.invoke(target.dialog, 2)
            }
            else -> {
                (target as LivePlayerFragment).apply {
                    // In every other playback mode the click does nothing.
                    if (target.previewViewModel.playbackModeState.value == PlaybackMode.PREVIEW){
                        target.previewViewModel.changePlaybackMode(PlaybackMode.FULLSCREEN)
                    }
                }
            }
        }
    }
}
