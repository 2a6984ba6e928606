/*
 * Sends the input text as a chat message when the editor action id is 4.
 */
package chat

import android.view.KeyEvent
import android.widget.TextView
import app.binding.SearchListBinding

class SearchEditorActionListener(
    private val `this$0`: ChatFragment,
    private val `$binding`: SearchListBinding
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == 4) {
            this.`this$0`.sendMessage(this.`$binding`.searchInput.text.toString())
            return true
        }

        // Returning false leaves all other actions to the default handling.
        return false
    }
}
