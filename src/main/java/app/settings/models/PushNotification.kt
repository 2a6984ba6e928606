/*
 * Holds a notification's topic, title and message text.
 */
package app.settings.models

data class PushNotification(
    val topic: String, val title: String, val message: String)
