/*
 * Holds the speed test's results: a ping flow, download and upload progress flows, and an error
 * LiveData. The three top-level functions each run one test stage against this model. The progress
 * flows are mapped again into SpeedResult flows for the screen. chainStarted lets a re-created
 * view tell whether the chain has already begun.
 */
package speedtest

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.repository.RemoteRepository
import fr.bmartel.speedtest.model.SpeedTestError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/** Speed-test state: ping time, download and upload progress (bit/s) written by the test coroutines, errors. */
class SpeedTestViewModel(application: Application, val repository: RemoteRepository) : AndroidViewModel(application) {
    enum class ProgressStatus { IN_PROGRESS, COMPLETED }
    enum class SpeedState { IN_PROGRESS, COMPLETED }
    data class ProgressState(val percent: Float, val status: ProgressStatus)
    data class SpeedResult(val bytes: Float, val state: SpeedState)

    /** Set once the ping/download/upload chain has started; a view made again only shows its values. */
    var chainStarted = false
    val pingResult = MutableStateFlow(0.0)
    val downloadState = MutableStateFlow<ProgressState?>(null)
    val uploadState = MutableStateFlow<ProgressState?>(null)
    val errorEvent = MutableLiveData<SpeedTestError>()
    /**
     * Read-only view of errorEvent, for observers.
     */
    val liveResult: LiveData<SpeedTestError> = errorEvent
    /**
     * A null value (no test yet) stays null. Otherwise percent passes unchanged into bytes,
     * COMPLETED stays COMPLETED and any other status becomes IN_PROGRESS.
     */
    val downloadResult: Flow<SpeedResult?> = downloadState.map { it?.toResult() }
    val uploadResult: Flow<SpeedResult?> = uploadState.map { it?.toResult() }

    private fun ProgressState.toResult() =
        SpeedResult(percent, if (status == ProgressStatus.COMPLETED) SpeedState.COMPLETED else SpeedState.IN_PROGRESS)
}

/**
 * Each call builds a fresh stage object and suspends while it runs, so calling one twice runs that
 * stage twice.
 */
suspend fun startSpeedTest(viewModel: SpeedTestViewModel) = PingTestCoroutine(viewModel).run()
suspend fun startDownloadTest(viewModel: SpeedTestViewModel) = DownloadTestCoroutine(viewModel).run()
suspend fun startUploadTest(viewModel: SpeedTestViewModel) = UploadTestCoroutine(viewModel).run()
