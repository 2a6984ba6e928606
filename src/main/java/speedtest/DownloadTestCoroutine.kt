package speedtest

import converters.logDebug
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Runs one download test and publishes its progress to downloadState and its errors to errorEvent.
 */
class DownloadTestCoroutine(private val viewModel: SpeedTestViewModel) {

    suspend fun run() {
        Q5.g_2().also { tester ->
            tester.d.add(DownloadTestCallback(viewModel))

            // start() runs on Dispatchers.IO instead of the caller's dispatcher.
            withContext(Dispatchers.IO) {
                DownloadTestStarter(tester).start()
            }
        }
    }

    class DownloadTestCallback(private val viewModel: SpeedTestViewModel) : R5.b_2 {
        override fun b(speedTestError: S5.c_2, errorMessage: String) {
            logDebug(this,"speedTestError: $speedTestError, errorMessage: $errorMessage")
            viewModel.errorEvent.i(speedTestError)
        }

        override fun c(percent: Float, report: Q5.f_2) {
            logDebug(this, "percent: $percent, report: $report")
            // The shown percent is taken from report.b. The percent argument is only logged.
            viewModel.downloadState.value =
                SpeedTestViewModel.ProgressState(
                    percent = report.b.toFloat(),
                    status = SpeedTestViewModel.ProgressStatus.IN_PROGRESS,
                )
        }

        override fun a(report: Q5.f_2) {
            logDebug(this,"report: $report")
            viewModel.downloadState.value =
                SpeedTestViewModel.ProgressState(
                    percent = report.b.toFloat(),
                    status = SpeedTestViewModel.ProgressStatus.COMPLETED,
                )
        }
    }

    class DownloadTestStarter(private val tester: Q5.g_2) {
        fun start() {
            tester.c(150)
            val downloadTask = tester.h.apply {
                this.u = true
                // A shut-down executor rejects new tasks, so a fresh single-thread pool replaces
                // it when it is shut down or null.
                x?.let {
                    if (it.isShutdown) {
                        x = Executors.newScheduledThreadPool(1)
                    }
                } ?: run {
                    x = Executors.newScheduledThreadPool(1)
                }

                // stops the download after 15 seconds
                val timeout = J5.k(1, tester)
                // This fires once, 15 * 1000 ms = 15 s after scheduling.
                x?.schedule(
                    timeout,
                    15 * 1000,
                    TimeUnit.MILLISECONDS
                )
            }
            if (tester.i != -1 && !downloadTask.u) {
                tester.c(tester.i)
                downloadTask.u = true
            }
            downloadTask.k("http://download.example:8080/speedtest/random4000x4000.jpg")
        }
    }

}
