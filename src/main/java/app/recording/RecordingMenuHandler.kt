package app.recording

import app.settings.models.ContextMenu
import com.welbera.recording.db.Recording

/**
 * An action of 0 stops the recording and keeps it; any other value opens it for playback.
 */
class RecordingMenuHandler(
    private val fragment: RecordingFragment,
    private val recording: Recording,
    private val action: Int
) : (ContextMenu) -> Unit {

    /**
     * The menu argument is not read; only the action decides what happens.
     */
    override fun invoke(menu: ContextMenu) {
        if (action == 0) {
            fragment.recordingViewModel.stopRecording(recording, false)
        } else {
            fragment.openRecording(recording)
        }
    }
}
