package com.welbera.recording

import com.welbera.recording.db.Recording

/**
 * The recorder engine RecordingService loads by the class name in R.string.recording_class (it
 * needs a public no-argument constructor). Ids are recording ids.
 */
interface StreamRecorder {
    /** Told each recording's id and whether it finished well. */
    fun setOnFinishListener(listener: (Long, Boolean) -> Unit)

    /**
     * The finish listener and getAllRecordings give ids as Long, while stop takes the Int id of
     * the Recording.
     */
    fun startRecording(recording: Recording)

    /** Stops one recording; [keep] false drops what was written. */
    fun stop(id: Int, keep: Boolean)

    fun stopAll()

    /** Ids of the recordings still running. */
    fun getAllRecordings(): Collection<Long>
}

/** An http(s) address with a host. */
fun String.isValidUrl(): Boolean = android.util.Patterns.WEB_URL.matcher(this).matches()
