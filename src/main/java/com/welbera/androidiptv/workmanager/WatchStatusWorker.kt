/*
 * Runs a background WorkManager job that syncs the watch status through RemoteRepository on the IO
 * dispatcher, and reports success or failure to WorkManager.
 */
package com.welbera.androidiptv.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.repository.RemoteRepository
import app.repository.syncWatchStatus
import app.ui.AppSettings

class WatchStatusWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val remoteRepository: RemoteRepository,
    private val settings: AppSettings
) : CoroutineWorker(context, workerParameters) {
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // The worker's coroutine scope is passed to syncWatchStatus. A false result gives
        // Result.failure(), which WorkManager does not retry, and the last-sync time stays
        // unchanged.
        return@withContext if (remoteRepository.syncWatchStatus(this)) {
            // Remember when the watch status was last synced successfully
            settings.watchingLastSyncTime = System.currentTimeMillis()
            Result.success()
        } else {
            Result.failure()
        }
    }
}
