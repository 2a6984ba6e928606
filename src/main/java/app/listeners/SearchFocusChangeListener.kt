/*
 * On focus gain it shows the soft keyboard, focuses the search field and moves the cursor to its
 * end. On loss it calls hideKeyboard. Either way, any focusListener receives hasFocus.
 */
package app.listeners

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.welbera.androidiptv.views.SearchView

class SearchFocusChangeListener(private val searchView: SearchView) : View.OnFocusChangeListener {
  override fun onFocusChange(v: View?, hasFocus: Boolean) {
    if (hasFocus) {
      // FocusChangeListener checks this flag. If it is set, that listener clears it and sends
      // focus to focusAnchor instead of txtSearch.
      searchView.suppressCallback = true
      val context = searchView.context
      val txtSearch = searchView.searchBinding.txtSearch
      val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      imm.showSoftInput(txtSearch, 0)
      txtSearch.requestFocus()
      // For 5 characters of text, the cursor goes to index 5, after the last character.
      txtSearch.setSelection(txtSearch.text.length)
    } else {
      searchView.hideKeyboard()
    }
    val listener = searchView.focusListener
    if (listener != null) {
      listener.call(hasFocus)
    }
  }
}
