/*
 * Loads and sends chat messages through the repository and publishes the loaded list in the
 * messages LiveData. A send succeeds when its response is non-null, and each success starts a
 * fresh load.
 */
package chat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.MessagesLoader
import app.repository.RemoteRepository
import app.repository.SendMessageLoader
import com.welbera.dataprovider.models.Message
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatViewModel(
	val repository: RemoteRepository,
	val handler: CoroutineExceptionHandler
) : ViewModel() {
    val messages = MutableLiveData<List<Message>>()

    /**
     * The reload is launched separately, so the result is returned without waiting for it.
     */
    suspend fun sendMessage(message: String): Boolean = withContext(handler) {
	val response = SendMessageLoader(repository, message).load()
	if (response != null) {
	    loadMessages()
	}
	response != null
    }

    fun loadMessages() {
	viewModelScope.launch(handler) {
	    val response = MessagesLoader(repository).load()
	    messages.value = response
	}
    }

    override fun onCleared() {
    }
}
