/*
 * Maps D-pad left and right to the controller's seek backward and forward and consumes both keys.
 * Other keys return false so the view can handle them.
 */
package app.listeners

import android.view.KeyEvent
import android.view.View
import com.welbera.androidiptv.views.MovieController

class MovieControllerSeekKeyListener(private val controller: MovieController) : View.OnKeyListener {
  override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
    when (keyCode) {
      // A null event also seeks, because null is not ACTION_UP.
      KeyEvent.KEYCODE_DPAD_LEFT -> if (event?.action != KeyEvent.ACTION_UP) controller.onSeekBackward.perform()
      KeyEvent.KEYCODE_DPAD_RIGHT -> if (event?.action != KeyEvent.ACTION_UP) controller.onSeekForward.perform()
      else -> return false
    }
    return true
  }
}
