/*
 * Sends a user's channel report through the view model when the report dialog submits its message.
 */
package guide

import android.widget.Toast
import com.welbera.dataprovider.models.ChannelResult
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class ReportChannelCallback(val fragment: GuideFragment, val channel: ChannelResult) : (String) -> Unit {

    override fun invoke(message: String) {
        val viewModel = fragment.viewModel()
        val channelId = channel.id
        // A channel without a name is reported with an empty string.
        val channelName = channel.name ?: ""

        viewModel.viewModelScope.launch(viewModel.launchContext) {
            viewModel.reportChannel(channelId, channelName, message)
        }
        // Shown once the report coroutine is launched, before reportChannel completes or fails.
        Toast.makeText(fragment.requireActivity(), "Reported successfully", Toast.LENGTH_SHORT).show()
    }
}
