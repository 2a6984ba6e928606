/*
 * Background job that syncs players through the section repository on the IO dispatcher; the
 * repository's boolean answer decides success or failure.
 */
package com.welbera.androidiptv.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.repository.SectionRepository
import app.repository.syncPlayers

class ExternalPlayerWorker constructor(
    context: Context,
    workerParameters: WorkerParameters,
    private val appRepository: SectionRepository
) : CoroutineWorker(context, workerParameters) {

    /**
     * withContext returns the value of the if expression, so the chosen Result is what doWork
     * returns.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        if(appRepository.syncPlayers()) Result.success() else Result.failure()
    }
}
