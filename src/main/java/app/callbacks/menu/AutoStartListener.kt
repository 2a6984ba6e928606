package app.callbacks.menu

import app.recording.RecordingFragment
import app.settings.models.ContextMenu
import com.welbera.recording.db.Recording

/** Recordings' long-press menu: "Cancel" (kind 6) stops a scheduled recording and drops it. */
class AutoStartListener(
    private val fragment: RecordingFragment,
    private val kind: Int,
    private val recording: Recording
) : (ContextMenu) -> Unit {
    /**
     * Ignores both the menu passed in and kind, and always calls stopRecording with true.
     */
    override fun invoke(menu: ContextMenu) {
        fragment.recordingViewModel.stopRecording(recording, true)
    }
}
