/*
 * Returns the recording stored under a programme's id, or null when there is no programme.
 */
package guide

import com.welbera.dataprovider.models.Program

suspend fun loadRecording(
    program: Program?,
    viewModel: GuideViewModel
) = run {
    if (program == null) return@run null
    viewModel.recordingRepository.get(program.id)
}
