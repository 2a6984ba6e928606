package com.welbera.recording.db

/**
 * A scheduled or recorded stream: id is the programme's id, path the output file, startTime and
 * duration in ms. status is "scheduled", "running", "completed" or "canceled".
 */
data class Recording(
    val id: Int,
    val title: String,
    val url: String,
    val path: String,
    val duration: Long,
    val startTime: Long,
    var status: String = ""
)
