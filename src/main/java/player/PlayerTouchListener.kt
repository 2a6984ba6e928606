/*
 * On tablets, a finger lift toggles playback while the controls are visible, and otherwise stamps
 * activity. Every event then goes to the gesture detector and is reported as consumed.
 */
package player

import android.view.MotionEvent
import android.view.View
import app.binding.MoviePlayerBinding
import app.ui.isTablet

internal class PlayerTouchListener(private val binding: MoviePlayerBinding, private val fragment: PlayerFragment) :
    View.OnTouchListener {

    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && fragment.isTablet()) {
            val currentlyVisible = binding.controller.visibility == View.VISIBLE
            if (currentlyVisible) {
                if (fragment.videoPlayer.isPlaying()) {
                    // The icon is set to the state being entered before the player call: false
                    // when pausing, true when resuming.
                    binding.controller.updatePlayPauseIcon(false)
                    fragment.videoPlayer.pause()
                } else {
                    binding.controller.updatePlayPauseIcon(true)
                    fragment.videoPlayer.play()
                }
                fragment.resetHideControlsTimer()
            } else {
                fragment.playerViewModel.refreshLastUpdate()
            }
        }
        fragment.gestureDetector.onTouchEvent(event)
        return true
    }
}
