/*
 * Maps the left and right D-pad keys to seeks through seekBy on the live controller view model, by
 * -5000 and 5000. Any other key returns false, so the view's normal key handling still runs.
 */
package app.preview.controller

import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.viewModelScope
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment
import kotlinx.coroutines.launch

class DpadKeyListener(
    private val fragment: LiveControllerFragment
) : View.OnKeyListener {
    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // isDpadEvent decides whether this event seeks.
                if (fragment.isDpadEvent(event!!))
                    fragment.liveControllerViewModel.viewModelScope.launch { seekBy(fragment.liveControllerViewModel, -5000) }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (fragment.isDpadEvent(event!!))
                    fragment.liveControllerViewModel.viewModelScope.launch { seekBy(fragment.liveControllerViewModel, 5000) }
            }
            else -> return false
        }
        // Left and right count as consumed even when isDpadEvent rejected the event, so those keys
        // never reach other handlers.
        return true
    }
}
