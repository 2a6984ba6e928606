/*
 * A coroutine background job built with a section repository and a recording repository; when run,
 * it returns success straight away without calling either.
 */
package com.welbera.androidiptv.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.welbera.recording.RecordingRepository
import app.repository.SectionRepository

class AnalyticsWorker constructor(
    context: Context,
    workerParameters: WorkerParameters,
    repository: SectionRepository,
    recRepository: RecordingRepository
) : CoroutineWorker(context.applicationContext, workerParameters) {

    override suspend fun doWork(): Result {
        return Result.success()
    }
}
