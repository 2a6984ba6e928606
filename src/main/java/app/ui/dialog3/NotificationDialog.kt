/*
 * Shows a push notification's title as plain text and its message as scrollable HTML. notification
 * is read once in onViewCreated, so it must be set before the dialog is shown; when it is null,
 * null is passed to both views.
 */
package app.ui.dialog3

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welbera.androidiptv.R
import app.binding.CounterBinding
import app.settings.models.PushNotification
import app.ui.setHtmlText
import app.ui.viewBinding
import androidx.fragment.app.FragmentManager

/**
 * Notification dialog
 */
class NotificationDialog : FullscreenDialogFragment() {

    var notification: PushNotification? = null

    var eventHandler: FragmentManager? = null
    /**
     * Delegates to eventHandler, so both names read and write the same FragmentManager.
     */
    var manager by this::eventHandler

    private val binding by viewBinding(CounterBinding::bind)

    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View {
      return inflater.inflate(R.layout.notification_layout, container, false)
          .let(CounterBinding::bind)
          .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      binding.apply {
        messageText.setHtmlText(notification?.message)
        // Lets long messages scroll inside the text view.
        messageText.movementMethod = ScrollingMovementMethod()
        headerText.setText(notification?.title)
      }
    }
  }
