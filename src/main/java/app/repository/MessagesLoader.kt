/*
 * Fetches messages through the user API and returns an empty list when the response carries no
 * data.
 */
package app.repository

import com.welbera.api.messages
import com.welbera.dataprovider.models.Message

class MessagesLoader(
    private val repository: RemoteRepository
) {
    suspend fun load(): List<Message> {
        val response = repository.userApi.messages()
        return response.data?: emptyList()
    }
}
