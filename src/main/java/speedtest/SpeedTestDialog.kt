/*
 * Runs a network speed test in a dialog and shows ping, download and upload results as text and on
 * a speedometer gauge. The steps are chained: the first view for a given view model starts the
 * test, a ping emission launches the download test, and a completed download launches the upload
 * test, all in the view model's scope. The view model's chainStarted flag tells a recreated view
 * that the chain already ran. In that case the first ping and download values it receives only
 * refresh the screen.
 */
package speedtest

import com.welbera.androidiptv.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.binding.SpeedTestBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.collectInScope
import app.ui.dialog.BaseDialogFragment
import app.ui.roundToDecimals
import app.ui.viewBinding

class SpeedTestDialog : BaseDialogFragment() {
    private val binding by viewBinding(SpeedTestBinding::bind)
    private val viewModel by viewModels<SpeedTestViewModel>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return SpeedTestBinding.bind(inflater.inflate(R.layout.speedtest_dialog, container, false)).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding
        // A surviving view model already ran its chain; its stored values only refresh the view.
        val recreated = viewModel.chainStarted
        viewModel.chainStarted = true
        // Each replay flag covers only the first value its flow delivers to this view. It is
        // cleared straight away, even when that value is null, so later emissions act normally.
        var replayDownload = recreated
        var replayPing = recreated
        viewModel.liveResult.observe(viewLifecycleOwner) { }
        viewModel.downloadResult.collectInScope(lifecycleScope) {
            val replayed = replayDownload
            replayDownload = false
            it ?: return@collectInScope
            withContext(Dispatchers.Main) {
                // bytes is divided by 1024 twice before conversion, so 5,242,880 bytes shows as
                // 5.0 Mb/s.
                val speedInMbps = (it.bytes / 1024 / 1024).toFloat().roundToDecimals(2)
                if (it.state == SpeedTestViewModel.SpeedState.COMPLETED) {
                    binding.downloadText.text = "Download Speed\n$speedInMbps Mb/s"
                    val speedometer = binding.speedometer
                    speedometer.setWithTremble(false)
                    speedometer.setSpeedAt(0F)
                    // Settle the gauge once the test has completed
                    speedometer.stop()
                    // Only a completion that was not replayed starts the upload test, so a
                    // recreated view does not launch it a second time.
                    if (!replayed) viewModel.viewModelScope.launch { startUploadTest(viewModel) }
                } else {
                    binding.downloadText.text = "Download Speed\nIn Progress"
                }
                // This runs in both states; after completion it follows the reset to 0.
                binding.speedometer.setSpeedAt(speedInMbps)
            }
        }
        viewModel.uploadResult.collectInScope(lifecycleScope) {
            // Upload has no replay flag because it launches no further step. Null values are
            // skipped.
            it ?: return@collectInScope
            withContext(Dispatchers.Main) {
                val speedInMbps = (it.bytes / 1024 / 1024).toFloat().roundToDecimals(2)
                if (it.state == SpeedTestViewModel.SpeedState.COMPLETED) {
                    binding.uploadText.text = "Upload Speed\n$speedInMbps Mb/s"
                    val speedometer = binding.speedometer
                    speedometer.setWithTremble(false)
                    speedometer.setSpeedAt(0F)
                    // Settle the gauge once the test has completed
                    speedometer.stop()
                } else {
                    binding.uploadText.text = "Upload Speed\nIn Progress"
                }
                binding.speedometer.setSpeedAt(speedInMbps)
            }
        }
        viewModel.pingResult.collectInScope(lifecycleScope) {
            val replayed = replayPing
            replayPing = false
            withContext(Dispatchers.Main) {
                // Ping is not null-checked and is shown to one decimal place.
                binding.pingText.text = "Ping Time\n${it.toFloat().roundToDecimals(1)} ms"
            }
            // Each new ping emission launches a download test in the view model's scope, so the test
            // keeps running if the view is destroyed.
            if (!replayed) viewModel.viewModelScope.launch { startDownloadTest(viewModel) }
        }
        // Only the first view for this view model starts the chain.
        if (!recreated) viewModel.viewModelScope.launch { startSpeedTest(viewModel) }
    }
}
