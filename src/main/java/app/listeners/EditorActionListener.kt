/*
 * Calls the search view's hideKeyboard when the IME reports search or done, Enter goes down, or
 * Back comes up, and reports the event as consumed only in those cases.
 */
package app.listeners

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.welbera.androidiptv.views.SearchView

class EditorActionListener(private val searchView: SearchView) : TextView.OnEditorActionListener {
  override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
    var handled = false
    // IME actions can arrive with a null event, so both key checks test for null first.
    if (actionId == EditorInfo.IME_ACTION_SEARCH
      || actionId == EditorInfo.IME_ACTION_DONE
      || (event != null && event.action == KeyEvent.ACTION_DOWN
        && event.keyCode == KeyEvent.KEYCODE_ENTER)
      || (event != null && event.action == KeyEvent.ACTION_UP
        && event.keyCode == KeyEvent.KEYCODE_BACK)) {
      searchView.hideKeyboard()
      handled = true
    }
    return handled
  }
}
