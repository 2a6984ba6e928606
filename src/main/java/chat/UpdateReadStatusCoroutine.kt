/*
 * Updates read status, then reloads messages only if that succeeded.
 */
package chat

import app.repository.updateReadStatus

suspend fun ChatViewModel.updateReadStatus() {
	val response = repository.updateReadStatus(-1)
	if (response) {
		loadMessages()
	}
}
