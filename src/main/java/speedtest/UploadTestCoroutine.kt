package speedtest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Timer

/**
 * Runs one upload test and publishes its progress to uploadState.
 */
class UploadTestCoroutine(private val viewModel: SpeedTestViewModel) {

    suspend fun run() {
        Q5.g_2().also { tester ->

            tester.c = S5.e_2.FILE_STORAGE

            withContext(Dispatchers.IO) {
                UploadTestStarter(tester, viewModel).start()
            }
        }

    }

    class UploadTestStarter(private val tester: Q5.g_2, private val viewModel: SpeedTestViewModel) {

        fun start() {

            val uploadTaskListener = UploadProgressCallback(viewModel)

            // All of tester.g's state is reset before each run. It gets a new Timer because a
            // cancelled Timer throws IllegalStateException on schedule.
            tester.g.apply {
                h = false
                j = false
                d = true
                k = true
                g = 0
                i = BigDecimal.ZERO
                c = 0L
                b = false
                e = 0L
                a = ArrayList()
                m = Timer()
            }

            val finalListener = Q5.a_2(tester.g)

            // This throws ClassCastException if tester.g.l is not a Q5.g_2.
            val socket = tester.g.l as Q5.g_2
            // finalListener is added before the upload starts, so it sees the whole run.
            socket.d.add(finalListener)
            tester.g.apply {
                // The one-shot task runs once, f = 15 * 1000 ms = 15 s after scheduling.
                f = 15 * 1000
                m.schedule(
                    Q5.b_2(this, finalListener, uploadTaskListener),
                    f.toLong()
                )
                // The progress task first runs after 150 ms and then every 150 ms until the Timer
                // is cancelled.
                m.scheduleAtFixedRate(
                    Q5.c_2(this, uploadTaskListener),
                    150,
                    150
                )
            }

            if (socket.i != -1 && !socket.h.u) {
                socket.c(socket.i)
                socket.h.u = true
            }

            socket.h.n(
                100000,
                "https://upload.example/speed/empty.php"
            )

        }


        class UploadProgressCallback(private val viewModel: SpeedTestViewModel) : R5.a_2 {

            /**
             * Progress and completion both take percent from report.b and differ only in status.
             */
            override fun b(report: Q5.f_2) {
                viewModel.uploadState.value =
                    SpeedTestViewModel.ProgressState(
                        percent = report.b.toFloat(),
                        status = SpeedTestViewModel.ProgressStatus.IN_PROGRESS,
                    )
            }

            override fun a(report: Q5.f_2) {

                viewModel.uploadState.value =
                    SpeedTestViewModel.ProgressState(
                        percent = report.b.toFloat(),
                        status = SpeedTestViewModel.ProgressStatus.COMPLETED,
                    )
            }
        }

    }
}
