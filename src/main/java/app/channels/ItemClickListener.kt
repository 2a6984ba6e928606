package app.channels

import android.view.View
import android.widget.Toast
import app.binding.DialogBinding
import app.binding.DialogAddEpgBinding
import kotlinx.coroutines.launch
import app.epg.AddEpgDialog
import app.settings.vpn.ConfigureVpnDialog
import chat.MessageAdapter
import androidx.lifecycle.lifecycleScope

/**
 * kind picks the handler: 0 is a channel, 1 a message, 2 the VPN dialog, and any other value the
 * EPG dialog. Adapter and holder must match that kind or the casts throw.
 */
class ItemClickListener(val adapter: Any, val kind: Int, val holder: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        // The kind selects which captured pair of objects handles the click
        when (kind) {
            0 -> with(adapter as ChannelAdapter) {
                val position = (holder as ChannelAdapter.ChannelViewHolder).bindingAdapterPosition
                val item = if (position >= 0) peek(position) else null
                // A missing item makes the click do nothing.
                if (item != null) {
                    onChannelSelected?.invoke(item)
                }
            }
            1 -> with(adapter as MessageAdapter) {
                with(holder as MessageAdapter.MessageViewHolder) {
                    onItemClick?.invoke(currentList[bindingAdapterPosition])
                }
            }
            2 -> with(adapter as ConfigureVpnDialog) {
                with(holder as DialogBinding) {
                    adapter.lifecycleScope.launch {
                        serverLoader.enqueue()
                    }
                }
            }
            else -> with(holder as AddEpgDialog) {
                with(adapter as DialogAddEpgBinding) {
                    val urlInput = inputField.text.toString()
                    // Blank input only shows a toast and starts no load.
                    if (urlInput.isBlank()) {
                        Toast.makeText(requireContext(), "Please enter Epg url", Toast.LENGTH_SHORT).show()
                    } else {
                        lifecycleScope.launch {
                            epgLoader(urlInput)
                        }
                    }
                }
            }
        }
    }
}
