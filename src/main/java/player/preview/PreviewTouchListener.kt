/*
 * Touch handler for the preview: on a non-tablet in fullscreen mode, a touch shows the player's
 * controls and is consumed by returning true; otherwise it returns false so the view handles it as
 * usual.
 */
package player.preview

import android.view.MotionEvent
import android.view.View
import app.ui.isTablet
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import ui.main.PlaybackMode

/**
 * Handles touch interactions for the preview.
 */
class PreviewTouchListener(
    val fragment: LivePlayerFragment
) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // In fullscreen mode, touching shows playback controls
        if (!fragment.isTablet() &&
            fragment.previewViewModel.playbackModeState.value == PlaybackMode.FULLSCREEN
        ) {
            fragment.playerViewModel.showControls()
            return true
        }

        return false
    }
}
