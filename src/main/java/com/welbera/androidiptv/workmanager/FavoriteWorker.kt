/*
 * Background job that loads favorites through the remote repository on the IO dispatcher and, on
 * success only, passes the finish time to the settings store's favs_sync_time signal.
 */
package com.welbera.androidiptv.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.converters.deliverResult
import app.repository.RemoteRepository
import app.repository.SyncFavoritesLoader
import app.ui.AppSettings

class FavoriteWorker constructor(
    context: Context,
    workerParameters: WorkerParameters,
    private val remoteRepository: RemoteRepository,
    private val settings: AppSettings
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        if(SyncFavoritesLoader(remoteRepository).load()){
            // Taken after the load returns, this epoch-millisecond time marks the end of a
            // successful sync.
            val time = System.currentTimeMillis()
            deliverResult(settings.store.signal("favs_sync_time"), time)
            Result.success()
        } else Result.failure()
    }
}
