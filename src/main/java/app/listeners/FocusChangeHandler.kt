/*
 * Focus listener whose behaviour depends on kind. For kind 0 it tints the focused view, an
 * ImageView in a movie controller: white on focus loss, and a color resource on focus gain. Any
 * other kind reads a sync target's current state and writes it back through updateState.
 */
package app.listeners

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import colors.ColorLookup
import com.welbera.androidiptv.views.MovieController
import state.FocusSyncTarget
import tint.ImageTint

class FocusChangeHandler(private val kind: Int, private val target: Any) : View.OnFocusChangeListener {
  override fun onFocusChange(v: View?, hasFocus: Boolean) {
    when (kind) {
      0 -> {
        val controller = target as MovieController
        if (!hasFocus) {
          // The view v must be an ImageView, or this cast fails.
          ImageTint.setTintList(v as ImageView, ColorStateList.valueOf(Color.WHITE))
        } else {
          // Focused icons take the highlight color resource
          ImageTint.setTintList(v as ImageView, ColorStateList.valueOf(ColorLookup.getColor(controller.context, 2131100477)))
        }
      }
      else -> {
        val action = target as FocusSyncTarget
        action.updateState(action.currentState())
      }
    }
  }
}
