/*
 * Runs a repeated upload throughput test and copies its reports into the view model's uploadState.
 * run builds a SpeedTestSocket and sets its upload storage type. It then has UploadTestStarter
 * launch startUploadRepeat with an UploadProgressCallback on Dispatchers.IO. Each periodic report
 * and the final completion become a ProgressState whose percent field holds the transfer rate in
 * bit/s.
 */
package speedtest

import fr.bmartel.speedtest.SpeedTestReport
import fr.bmartel.speedtest.SpeedTestSocket
import fr.bmartel.speedtest.inter.IRepeatListener
import fr.bmartel.speedtest.model.UploadStorageType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UploadTestCoroutine(private val viewModel: SpeedTestViewModel) {

    suspend fun run() {
        SpeedTestSocket().also { tester ->

            tester.uploadStorageType = UploadStorageType.FILE_STORAGE

            // The storage type is assigned before this block starts the upload, so it is already
            // set when the repeat run begins.
            withContext(Dispatchers.IO) {
                UploadTestStarter(tester, viewModel).start()
            }
        }

    }

    class UploadTestStarter(private val tester: SpeedTestSocket, private val viewModel: SpeedTestViewModel) {

        fun start() {

            // The listener is handed straight to startUploadRepeat rather than added to the
            // socket, so it receives this repeat run's reports and its completion.
            val uploadTaskListener = UploadProgressCallback(viewModel)

            // 100000-byte uploads repeated for 15 s, reported every 150 ms.
            tester.startUploadRepeat(
                System.getProperty("iptv.speedtest.upload.url", "https://upload.example/speed/empty.php"),
                15 * 1000, 150, 100000, uploadTaskListener
            )
        }


        class UploadProgressCallback(private val viewModel: SpeedTestViewModel) : IRepeatListener {

            /**
             * Progress and completion both take the report's transfer rate and differ only in status.
             */
            override fun onReport(report: SpeedTestReport) {
                viewModel.uploadState.value =
                    SpeedTestViewModel.ProgressState(
                        percent = report.transferRateBit.toFloat(),
                        status = SpeedTestViewModel.ProgressStatus.IN_PROGRESS,
                    )
            }

            override fun onCompletion(report: SpeedTestReport) {

                viewModel.uploadState.value =
                    SpeedTestViewModel.ProgressState(
                        percent = report.transferRateBit.toFloat(),
                        status = SpeedTestViewModel.ProgressStatus.COMPLETED,
                    )
            }
        }

    }
}
