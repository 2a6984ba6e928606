package com.welbera.androidiptv.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.j_2
import app.repository.SectionRepository

/**
 * Uses the application context, so no shorter-lived context is held.
 */
class ConfigWorker constructor(
    context: Context,
    workerParameters: WorkerParameters,
    private val repository: SectionRepository
) : CoroutineWorker(context.applicationContext, workerParameters) {

    override suspend fun doWork(): Result {
        return try {
            j_2.b("Updating Configuration")
            val updateDone = repository.updateConfig()
            // Only a null result counts as a failed update. Any non-null value is success.
            if (updateDone == null){
                j_2.b("Configuration couldn't be updated")
                Result.failure()
            } else {
                j_2.b("Configuration Updated Successfully")
                Result.success()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Exceptions are logged as an error breadcrumb and turned into a failure instead of
            // being rethrown.
            val map = mapOf("error" to e)
            j_2.a().b(BreadcrumbType.ERROR, "Configuration update error", map)
            Result.failure()
        }
    }
}
