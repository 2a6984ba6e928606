package ping

import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI

/**
 * Mean round-trip time in ms to the speed-test server: [count] TCP handshakes with its host and port
 * (no system `ping` tool or raw socket needed); -1.0 when none succeeded.
 */
fun measureMeanRtt(
    url: URI = URI(System.getProperty("iptv.speedtest.download.url", "http://download.example:8080/speedtest/random4000x4000.jpg")),
    count: Int = 4
): Double {
    // With no explicit port: 443 for https, otherwise 80.
    val port = if (url.port != -1) url.port else if (url.scheme == "https") 443 else 80
    val rtts = (1..count).mapNotNull {
        // A failed or timed-out connect is dropped, not counted; 3000 ms bounds each try.
        runCatching {
            Socket().use { socket ->
                val start = System.nanoTime()
                socket.connect(InetSocketAddress(url.host, port), 3000)
                (System.nanoTime() - start) / 1e6
            }
        }.getOrNull()
    }
    // E.g. 3 of 4 succeed at 20, 30 and 40 ms: 30.0.
    return if (rtts.isEmpty()) -1.0 else rtts.average()
}
