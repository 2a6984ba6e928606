/*
 * Shows a loading layout whose message is taken once from text when the view is created.
 */
package app.ui.dialog3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welbera.androidiptv.R
import app.binding.LoadingBinding
import app.ui.viewBinding

/**
 * Progress dialog
 */
class ProgressDialog : FullscreenDialogFragment() {

    /**
     * Public so callers can change the message after the view exists, because later writes to text
     * are not shown.
     */
    val binding by viewBinding(LoadingBinding::bind)

    var text: String = ""

    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View {
      return inflater.inflate(R.layout.loading_layout, container, false)
          .let(LoadingBinding::bind)
          .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      binding.messageText.text = text
    }
  }
