/*
 * Runs a fixed-length download throughput test with a SpeedTestSocket and passes its events to the
 * view model. run creates the socket and registers DownloadTestCallback. It then switches to
 * Dispatchers.IO and has DownloadTestStarter begin the transfer, so the listener is already in
 * place before any event can fire. The callback turns each error into an errorEvent post, and each
 * progress or completion report into a downloadState value that holds the transfer rate and a
 * status.
 */
package speedtest

import app.converters.logDebug
import fr.bmartel.speedtest.SpeedTestReport
import fr.bmartel.speedtest.SpeedTestSocket
import fr.bmartel.speedtest.inter.ISpeedTestListener
import fr.bmartel.speedtest.model.SpeedTestError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadTestCoroutine(private val viewModel: SpeedTestViewModel) {

    suspend fun run() {
        SpeedTestSocket().also { tester ->
            tester.addSpeedTestListener(DownloadTestCallback(viewModel))

            withContext(Dispatchers.IO) {
                DownloadTestStarter(tester).start()
            }
        }
    }

    class DownloadTestCallback(private val viewModel: SpeedTestViewModel) : ISpeedTestListener {
        override fun onError(speedTestError: SpeedTestError, errorMessage: String) {
            logDebug(this,"speedTestError: $speedTestError, errorMessage: $errorMessage")
            // Errors are posted with postValue and leave downloadState untouched, so a failed test
            // keeps its last progress value there.
            viewModel.errorEvent.postValue(speedTestError)
        }

        override fun onProgress(percent: Float, report: SpeedTestReport) {
            logDebug(this, "percent: $percent, report: $report")
            // The shown value is the report's transfer rate in bit/s. The percent argument is only logged.
            viewModel.downloadState.value =
                SpeedTestViewModel.ProgressState(
                    percent = report.transferRateBit.toFloat(),
                    status = SpeedTestViewModel.ProgressStatus.IN_PROGRESS,
                )
        }

        override fun onCompletion(report: SpeedTestReport) {
            logDebug(this,"report: $report")
            // Completion stores the final report's rate with status COMPLETED, and no other
            // callback in this class changes downloadState afterwards.
            viewModel.downloadState.value =
                SpeedTestViewModel.ProgressState(
                    percent = report.transferRateBit.toFloat(),
                    status = SpeedTestViewModel.ProgressStatus.COMPLETED,
                )
        }
    }

    class DownloadTestStarter(private val tester: SpeedTestSocket) {
        fun start() {
            // Reports every 150 ms and stops the download after 15 seconds.
            tester.startFixedDownload(System.getProperty("iptv.speedtest.download.url", "http://download.example:8080/speedtest/random4000x4000.jpg"), 15 * 1000, 150)
        }
    }

}
