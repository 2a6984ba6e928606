package ping

import java.net.URI

/** Mean round-trip time in ms to the speed-test host, from the system `ping` tool; -1.0 when none was measured. */
fun measureMeanRtt(
    host: String = URI(System.getProperty("iptv.speedtest.download.url", "http://download.example:8080/speedtest/random4000x4000.jpg")).host,
    count: Int = 4
): Double = try {
    val process = ProcessBuilder("ping", "-c", "$count", host).redirectErrorStream(true).start()
    val output = process.inputStream.bufferedReader().readText()
    process.waitFor()
    // "rtt min/avg/max/mdev = 0.031/0.045/0.062/0.011 ms": the second figure is the mean.
    Regex("= [\\d.]+/([\\d.]+)/").find(output)?.groupValues?.get(1)?.toDouble() ?: -1.0
} catch (e: Exception) {
    -1.0
}
