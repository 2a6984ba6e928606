/*
 * Shows chat messages in a diffed list, with one panel per message holding its time and text,
 * aligned left or right by sender. New lists go through submitList, and a callback fires once each
 * list is shown. Each row gets a click listener and a focus listener whose flag 0 makes it ignore
 * focus.
 */
package chat

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.InfoPanelBinding
import app.converters.formatDate
import app.converters.isToday
import app.channels.ItemClickListener
import app.ui.diff.ItemDiffCallback
import app.ui.inflaterOf
import com.welbera.dataprovider.models.Message

class MessageAdapter : ListAdapter<Message, MessageAdapter.MessageViewHolder>(ItemDiffCallback<Message>()) {
    var onItemClick: ((Message) -> Unit)? = null

    /** Whether a newly shown list scrolls to its end (MessageCountUpdater's showCount). */
    var status: Boolean = true

    /** Called with each list once it is shown. */
    var onListShown: ((List<Message>) -> Unit)? = null

    var messages: List<Message>
        get() = currentList
        set(value) = submitList(value) { onListShown?.invoke(value) }

    inner class MessageViewHolder(val binding: InfoPanelBinding) : RecyclerView.ViewHolder(binding.rootLayout)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val binding = InfoPanelBinding.inflate(parent.inflaterOf, parent, false)
        val viewHolder = MessageViewHolder(binding)
        viewHolder.binding.rootLayout.setOnClickListener(ItemClickListener(this, 1, viewHolder))
        binding.rootLayout.setOnFocusChangeListener(ItemFocusListener(this, viewHolder, 0))
        return viewHolder
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = this.getItem(position)
        with(holder.binding) {
            // Today's messages use only the time pattern, and older ones add the day and month.
            descriptionText.text = message.timestamp.formatDate(
                if (message.timestamp.isToday()) {
                    "HH:mm"
                } else {
                    "dd/MM HH:mm"
                }
            )
            titleText.text = message.text
            // Constraints are copied from the row, changed, then applied back, so only the bias
            // changes.
            val set = ConstraintSet()
            set.clone(rootLayout)
            (message.sender == "Reseller").let {
                if (it) {
                    // Bias 0 pins Reseller messages to the start, and bias 1 pins all other
                    // messages to the end.
                    set.getConstraint(actionsLayout.id).layout.horizontalBias = 0f
                } else {
                    set.getConstraint(actionsLayout.id).layout.horizontalBias = 1f
                }
            }
            set.applyTo(rootLayout)
        }
    }
}
