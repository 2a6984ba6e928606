/*
 * Fullscreen dialog that shows a preset report reason and hands the user's typed text to a host
 * callback when submit is pressed.
 */
package app.ui.dialog3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welbera.androidiptv.R
import app.binding.DialogReportStreamBinding
import app.ui.viewBinding

class ReportStreamDialog : FullscreenDialogFragment() {

    private val binding by viewBinding(DialogReportStreamBinding::bind)
    /**
     * Read once in onViewCreated, so it must be set before the view is created in order to appear.
     */
    var reportReason: String = ""
    var onReportSubmitted: ((String) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.dialog_report_stream, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.reasonText.setText(reportReason)
        binding.submitButton.setOnClickListener{
            // Sends the input field's text, not reportReason; nothing happens if no callback is
            // set.
            onReportSubmitted?.invoke(binding.reasonInput.text.toString())
        }
    }
}
