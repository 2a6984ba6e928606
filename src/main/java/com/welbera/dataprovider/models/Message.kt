package com.welbera.dataprovider.models

/**
 * A chat message; sender is "Reseller" for the reseller's messages, status 0 while unread,
 * timestamp in ms.
 */
data class Message(
    val id: Int = 0,
    val text: String = "",
    val sender: String = "",
    val status: Int = 0,
    val timestamp: Long = 0L
) {
    /**
     * body is the same value as text, under another name.
     */
    val body: String get() = text
}
