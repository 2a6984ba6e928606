// Stands in for the app's push-message server: a real MQTT broker (Debian's mosquitto) on 127.0.0.1 at the
// address of the setting iptv.mqtt.url (the app's default when unset), started when nothing listens there.
package stubs.backend

import java.io.File
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI

object PushBroker {
    /** Makes sure a broker answers at iptv.mqtt.url; one this JVM starts ends with it. Returns the URL. */
    @JvmStatic
    fun ensureStarted(): String = synchronized(System.getProperties()) {
        val url = System.getProperty("iptv.mqtt.url", "tcp://127.0.0.1:1883")
        val port = URI(url).port
        if (listening(port)) return url
        val bin = listOf("/usr/sbin/mosquitto", "/usr/bin/mosquitto").firstOrNull { File(it).canExecute() }
            ?: error("mosquitto is not installed (apt-get install mosquitto)")
        val conf = File.createTempFile("mosquitto", ".conf").apply { deleteOnExit(); writeText("listener $port 127.0.0.1\nallow_anonymous true\n") }
        val process = ProcessBuilder(bin, "-c", conf.path).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val end = System.currentTimeMillis() + 10_000
        while (!listening(port)) { check(process.isAlive && System.currentTimeMillis() < end) { "mosquitto did not start on $port" }; Thread.sleep(50) }
        url
    }

    private fun listening(port: Int) = runCatching { Socket().use { it.connect(InetSocketAddress("127.0.0.1", port), 500) } }.isSuccess
}
