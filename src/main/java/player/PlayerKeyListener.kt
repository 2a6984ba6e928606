/*
 * Routes key-down events on the player screen. While the controls are shown, the controller
 * receives them. Otherwise the fragment's own handler gets the first chance, and only then does
 * this listener map D-pad and media keys to seeks, play/pause and activity stamps. Key-up and
 * other actions always return false.
 */
package player

import android.view.KeyEvent
import android.view.View
import app.binding.MoviePlayerBinding

internal class PlayerKeyListener(private val binding: MoviePlayerBinding, private val fragment: PlayerFragment) :
    View.OnKeyListener {

    override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            // While the controls are visible, the controller's dispatch result is returned as is.
            return if (binding.controller.isControlsVisible()) {
                binding.controller.dispatchKeyEvent(event)
            } else if (fragment.onKeyPressed(keyCode)) {
                true
            } else {
                // Keys that reach this point are reported as not consumed, so the event keeps
                // propagating.
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_CENTER -> fragment.playerViewModel.refreshLastUpdate()
                    KeyEvent.KEYCODE_DPAD_UP -> fragment.playerViewModel.refreshLastUpdate()
                    KeyEvent.KEYCODE_DPAD_DOWN -> fragment.playerViewModel.refreshLastUpdate()
                    // Left and right seek 5000 ms back or forward through the view model's seek
                    // flow, without refreshing the last-update stamp.
                    KeyEvent.KEYCODE_DPAD_LEFT -> fragment.playerViewModel.seekTo(-5_000)
                    KeyEvent.KEYCODE_DPAD_RIGHT -> fragment.playerViewModel.seekTo(5_000)
                    KeyEvent.KEYCODE_SPACE -> fragment.playerViewModel.refreshLastUpdate()
                    KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                        fragment.playerViewModel.refreshLastUpdate()
                        // Toggles against the player's current state, so a press while playing
                        // pauses.
                        if (fragment.videoPlayer.isPlaying())
                            fragment.videoPlayer.pause()
                        else
                            fragment.videoPlayer.play()
                    }

                    KeyEvent.KEYCODE_MEDIA_PLAY -> {
                        fragment.playerViewModel.refreshLastUpdate()
                        fragment.videoPlayer.play()
                    }

                    KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                        fragment.playerViewModel.refreshLastUpdate()
                        fragment.videoPlayer.pause()
                    }

                    KeyEvent.KEYCODE_MEDIA_REWIND -> fragment.playerViewModel.seekTo(-5_000)
                    KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> fragment.playerViewModel.seekTo(5_000)
                    else -> Unit
                }
                false
            }
        }
        return false
    }

}
