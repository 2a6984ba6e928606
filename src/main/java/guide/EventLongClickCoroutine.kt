/*
 * Loads the program's recording on the IO dispatcher, then on the main thread waits until the
 * fragment's view is at least started before passing it with the channel and program to
 * saveRecording.
 */
package guide

import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Program
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.withStarted

class EventLongClickCoroutine(private val fragment: GuideFragment, private val channel: ChannelResult, private val program: Program) {

    suspend fun run()  {
        val viewModel = fragment.viewModel()

        val recording = withContext(Dispatchers.IO + viewModel.launchContext) {
            viewModel.loadRecording(program)
        }

        withContext(Dispatchers.Main) {
            // If the view lifecycle is destroyed before reaching STARTED, withStarted throws and
            // nothing is saved.
            fragment.viewLifecycleOwner.lifecycle.withStarted {
                fragment.saveRecording(channel, program, recording)
            }
        }
    }
}
