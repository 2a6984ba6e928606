/*
 * Sends a read-status update for one id, or "all" when id is -1, and returns the server's status
 * flag.
 */
package app.repository

import com.welbera.api.updateReadStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RemoteRepository.updateReadStatus(id: Int): Boolean {
    val responseBody = withContext(Dispatchers.IO) {
        userApi.updateReadStatus(if (id == -1) "all" else id)
    }
    return responseBody.isStatus
}
