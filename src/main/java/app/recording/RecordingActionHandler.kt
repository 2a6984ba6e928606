package app.recording

import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.settings.models.ContextMenu
import com.welbera.recording.db.Recording
import kotlinx.coroutines.launch

/**
 * An action of 0 stops the recording and deletes it; any other value deletes it and shows a toast.
 */
class RecordingActionHandler(
    private val fragment: RecordingFragment,
    private val recording: Recording,
    private val action: Int
) : (ContextMenu) -> Unit {

    override fun invoke(menu: ContextMenu) {
        run {
            if (action == 0) {
                fragment.recordingViewModel.stopRecording(recording, true)
            } else {
                // The delete runs in the view model scope, so it is not tied to the fragment's
                // view lifecycle.
                fragment.recordingViewModel.viewModelScope.launch {
                    deleteRecording(fragment.recordingViewModel, recording)
                }
                // Shown right after the delete is launched, before the delete has finished.
                Toast.makeText(fragment.requireContext(), "Recording Deleted", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

}
