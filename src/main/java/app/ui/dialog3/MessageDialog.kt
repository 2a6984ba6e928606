/*
 * Shows the body of message as HTML in a scrollable text view; message is read once in
 * onViewCreated, so it must be set before the dialog is shown.
 */
package app.ui.dialog3

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welbera.androidiptv.R
import app.binding.MessageBinding
import app.ui.setHtmlText
import app.ui.viewBinding
import com.welbera.dataprovider.models.Message

/**
 * Message dialog
 */
class MessageDialog : FullscreenDialogFragment() {

    var message: Message? = null

    private val binding by viewBinding(MessageBinding::bind)

    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View {
      return inflater.inflate(R.layout.message_layout, container, false)
          .let(MessageBinding::bind)
          .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      binding.apply {
        // Inside apply, message means the binding's text view, so this@MessageDialog is needed to
        // reach the field; a null message passes a null body.
        message.setHtmlText(this@MessageDialog.message?.body)
        // Lets the text scroll when the body is longer than the view.
        message.movementMethod = ScrollingMovementMethod()
      }
    }
  }
