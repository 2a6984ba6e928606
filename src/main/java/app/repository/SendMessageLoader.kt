/*
 * Sends one message text through the user API and returns the response's message, or null if none
 * comes back.
 */
package app.repository

import com.welbera.api.sendMessage
import com.welbera.dataprovider.models.Message

class SendMessageLoader(
    private val repository: RemoteRepository,
    private val message:String
) {
    suspend fun load(): Message? {
        val response = repository.userApi.sendMessage(message)
        return response.data
    }
}
