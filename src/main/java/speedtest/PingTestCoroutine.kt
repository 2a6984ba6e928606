/*
 * Measures the mean round-trip time on Dispatchers.IO and stores it in pingResult, keeping the old
 * value whenever measureMeanRtt returns -1.0.
 */
package speedtest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ping.measureMeanRtt

class PingTestCoroutine(private val viewModel: SpeedTestViewModel) {

    suspend fun run() {
        val meanRtt: Double = withContext(Dispatchers.IO) {
            measureMeanRtt()
        }

        if (meanRtt != -1.0) {
            viewModel.pingResult.value = meanRtt
        }
    }
}
