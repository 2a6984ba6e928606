/*
 * Button callback for the movie controller: kind 0 performs onCancel, and any other kind performs
 * onPlayPause. Both return Empty.value.
 */
package app.listeners

import android.view.View
import com.welbera.androidiptv.views.MovieController
import common.Empty
import functions.Callback

class MovieControllerButtonAction(private val controller: MovieController, private val kind: Int) : Callback<View, Empty> {
  override fun call(view: View): Empty {
    return when (kind) {
      0 -> {
        controller.onCancel.perform()
        Empty.value
      }
      else -> {
        controller.onPlayPause.perform()
        Empty.value
      }
    }
  }
}
