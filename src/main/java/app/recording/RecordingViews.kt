/*
 * Visibility shorthands for views, plus a deletion that goes through the recording view model's
 * repository.
 */
package app.recording

import android.view.View
import com.welbera.recording.db.Recording

fun View.visible() { visibility = View.VISIBLE }
fun View.invisible() { visibility = View.INVISIBLE }
fun View.gone() { visibility = View.GONE }

/** Deletes the recording's file and row. */
suspend fun deleteRecording(viewModel: RecordingViewModel, recording: Recording) = viewModel.repository.delete(recording)
