package chat

/**
 * Reloads messages only when the repository reports the update succeeded.
 */
suspend fun ChatViewModel.updateReadStatus() {
	val response = repository.updateReadStatus()
	if (response) {
		loadMessages()
	}
}
