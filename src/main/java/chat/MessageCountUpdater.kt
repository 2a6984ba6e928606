/*
 * Runs once a message list is shown. It can scroll to the newest message, and if any Reseller
 * message has status 0 it asks the chat view model to update read status.
 */
package chat

import androidx.lifecycle.viewModelScope
import app.binding.SearchListBinding
import com.welbera.dataprovider.models.Message
import kotlinx.coroutines.launch

class MessageCountUpdater(
    private val `$showCount`: Boolean,
    private val `$messages`: List<Message>,
    private val `$binding`: SearchListBinding,
    private val `this$0`: ChatFragment
) : Runnable {
    override fun run() {
        if (this.`$showCount` && this.`$messages`.isNotEmpty()) {
            // With 5 messages this scrolls to position 4, the last item.
            this.`$binding`.searchList.scrollToPosition(this.`$messages`.size - 1)
        }

        if (this.`$messages`.isNotEmpty()
            && this.`$messages`.any { it.sender == "Reseller" && it.status == 0 }
        ) {
            val viewModel = this.`this$0`.chatViewModel
            viewModel.viewModelScope.launch(
                viewModel.handler,
                block = { viewModel.updateReadStatus() }
            )
        }
    }
}
