package app.listeners

import android.view.View
import com.welbera.androidiptv.views.SearchView

class FocusChangeListener(private val searchView: SearchView) : View.OnFocusChangeListener {
  override fun onFocusChange(v: View?, hasFocus: Boolean) {
    if (hasFocus) {
      // Pass focus on to the search field, or to the anchor when the field just had it
      if (!searchView.suppressCallback) {
        searchView.searchBinding.txtSearch.requestFocus()
      } else {
        // Cleared first so only one focus return goes to the anchor; later ones reach the field.
        searchView.suppressCallback = false
        searchView.focusAnchor.requestFocus()
      }
    }
  }
}
