package app.utils

import androidx.work.ListenableWorker
import androidx.work.workDataOf

/** Publishes [status] as the worker's progress text. */
fun ListenableWorker.updateStatus(status: String) = setProgressAsync(workDataOf("status" to status))
