/*
 * Turns incoming MQTT messages into PushNotification objects for a callback. Each arrival is first
 * logged and left as a Bugsnag state breadcrumb. The payload is then parsed as JSON and forwarded
 * only when it carries both a title and a message field.
 */
package app.ui

import app.converters.logDebug
import app.settings.models.PushNotification
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Bugsnag
import org.eclipse.paho.client.mqttv3.IMqttMessageListener
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.json.JSONException
import org.json.JSONObject

class MqttMessageHandler(
    private val client: MqttClientWrapper,
    private val listener: (PushNotification) -> Unit
) : IMqttMessageListener {
    override fun messageArrived(topic: String?, message: MqttMessage) {
        client.logDebug("Message Received: $topic $message")

        val bytes = message.payload

        // The breadcrumb maps the topic to the raw payload byte array; orEmpty() keeps a null
        // topic from becoming a null key.
        Bugsnag.leaveBreadcrumb(
            "Message Arrived", mapOf(topic.orEmpty() to bytes),
            BreadcrumbType.STATE
        )
        // The message's text form is what gets parsed, not the byte array above.
        val json = message.toString()
        // A payload that is not valid JSON is logged and dropped.
        val jsonObject = try {
            JSONObject(json)
        } catch (e: JSONException) {
            client.logDebug("Invalid message payload: $topic")
            return
        }
        // An object missing either key is dropped without a log line, unlike the invalid-JSON
        // case.
        if (jsonObject.has("title") && jsonObject.has("message")) {
            val pushNotification = PushNotification(
                topic.orEmpty(),
                jsonObject.getString("title"),
                jsonObject.getString("message")
            )
            listener(pushNotification)
        }
    }

}
