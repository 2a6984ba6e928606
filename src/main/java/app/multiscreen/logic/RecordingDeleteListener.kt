package app.multiscreen.logic

import app.options.OptionItem
import app.recording.RecordingFragment
import com.welbera.recording.db.Recording

/**
 * Deletes its fixed recording whenever any option is chosen; the chosen item itself is not used.
 */
class RecordingDeleteListener(
    private val fragment: RecordingFragment,
    private val recording: Recording
) : (OptionItem) -> Unit {

    override fun invoke(item: OptionItem) {
        fragment.viewModel.deleteRecording(recording, true)
    }
}
