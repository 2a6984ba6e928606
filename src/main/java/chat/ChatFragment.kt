/*
 * Shows a chat screen that sends typed text through ChatViewModel, from either the send icon or
 * the keyboard's editor action, and fills MessageAdapter from two LiveData sources: the view
 * model's messages and the activity-scoped MainViewModel's status. Observers are bound to
 * viewLifecycleOwner, so they stop when the view is destroyed rather than the fragment. A
 * successful send makes the view model reload, which updates the observed list.
 */
package chat

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.binding.FragmentChatBinding
import app.callbacks.EventCallback
import app.ui.viewBinding
import ui.main.MainViewModel

class ChatFragment : BaseFragment() {
    private val messageAdapter: MessageAdapter by lazy { MessageAdapter() }
    private val binding by viewBinding(FragmentChatBinding::bind)
    internal val chatViewModel: ChatViewModel by viewModels()
    /**
     * Scoped to the activity, so this instance is shared with other fragments of that activity.
     */
    private val sharedViewModel: MainViewModel by viewModels(ownerProducer = { requireActivity() })

    override fun onCreateView(
	inflater: LayoutInflater,
	container: ViewGroup?,
	savedInstanceState: Bundle?
    ): View = FragmentChatBinding
	.inflate(inflater, container, false)
	.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
	messageAdapter.onItemClick =
	    EventCallback(4, this)::invoke
	binding
	    .searchList
	    .adapter = messageAdapter
	binding
	    .searchIcon
	    .setOnClickListener {
		sendMessage(
		    binding
			.searchInput
			.text
			.toString()
		)
	    }
	binding
	    .searchInput
	    .setOnEditorActionListener { _, _, _ ->
		sendMessage(
		    binding
			.searchInput
			.text
			.toString()
		)
		// Returning true marks every editor action as handled.
		true
	    }
	chatViewModel
	    .messages
	    .observe(viewLifecycleOwner) {
		messageAdapter.messages = it
	    }
	sharedViewModel
	    .status
	    .observe(viewLifecycleOwner) {
		messageAdapter.status = it
	    }
	// Passes the status most recently stored by the status observer.
	messageAdapter.onListShown = { MessageCountUpdater(messageAdapter.status, it, binding, this).run() }
	chatViewModel.loadMessages()
    }

    fun sendMessage(message: String) {
	if (message.isBlank()) {
	    Toast
		.makeText(
		    requireContext(),
		    "Message can't be empty",
		    Toast.LENGTH_LONG
		)
		.show()
	}
	else {
	    // The block waits until the fragment is at least started before the toasts and keyboard
	    // hiding run.
	    lifecycleScope.launchWhenStarted {
		// the binding is taken before sending and reused afterwards
		val currentBinding = binding
		val success = chatViewModel.sendMessage(message)
		// On failure the input keeps its text, so it can be sent again.
		if (success) {
		    Toast
			.makeText(
			    requireContext(),
			    "Message Sent Successfully",
			    Toast.LENGTH_LONG
			)
			.show()
		    currentBinding
			.searchInput
			.setText("")
		    val imm = requireActivity().getSystemService(
			Context.INPUT_METHOD_SERVICE
		    ) as InputMethodManager
		    imm.hideSoftInputFromWindow(
			requireView().windowToken,
			InputMethodManager.HIDE_NOT_ALWAYS
		    )
		}
		else {
		    Toast
			.makeText(
			    requireContext(),
			    "Message couldn't be sent",
			    Toast.LENGTH_LONG
			)
			.show()
		}
	    }
	}
    }

}
