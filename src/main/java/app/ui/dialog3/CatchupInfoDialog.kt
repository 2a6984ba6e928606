/*
 * Shows a full-screen dialog with the details of one catch-up program and its channel. The caller
 * sets `program` and `channel` before the view is created, because `onViewCreated` reads them once
 * to fill the layout. The date is formatted with the time format from the activity-scoped
 * `AppViewModel`.
 */
package app.ui.dialog3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.binding.DialogCatchupInfoBinding
import app.converters.formatProgramDate
import app.converters.formatProgramDuration
import app.main.AppViewModel
import app.ui.setHtmlText
import app.ui.viewBinding
import coil.load
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.logo

class CatchupInfoDialog : FullscreenDialogFragment() {
    private val binding by viewBinding(DialogCatchupInfoBinding::bind)
    private val viewModel: AppViewModel by activityViewModels()

    /**
     * Read only in `onViewCreated`, so assigning it after the view exists does not refresh the
     * dialog.
     */
    var program: Program? = null
    var channel: ChannelResult? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_catchup_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            // With a null program every field keeps its layout default, including the channel name
            // and logo, even when `channel` is set.
            program?.let {
                title.text = it.title
                txtProgramDesc.setHtmlText(it.description)
                // "channel" alone is the binding's text view here, so the dialog's channel is qualified
                channel.text = this@CatchupInfoDialog.channel?.name.orEmpty()
                date.text = it.formatProgramDate(viewModel.timeFormat())
                duration.text = it.formatProgramDuration()
                imgChannelLogo.load(this@CatchupInfoDialog.channel?.logo)
            }
        }
    }
}
