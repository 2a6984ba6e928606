/*
 * Runs a configuration update through the section repository as a background job and turns its
 * outcome into a work result, leaving a Bugsnag breadcrumb on every path.
 */
package com.welbera.androidiptv.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Bugsnag
import app.repository.UpdateConfig
import app.repository.SectionRepository

class ConfigWorker constructor(
    context: Context,
    workerParameters: WorkerParameters,
    private val repository: SectionRepository
) : CoroutineWorker(context.applicationContext, workerParameters) {

    override suspend fun doWork(): Result {
        return try {
            Bugsnag.leaveBreadcrumb("Updating Configuration")
            // A null return means the update failed; any other value counts as success.
            val updateDone = UpdateConfig(repository)()
            if (updateDone == null){
                Bugsnag.leaveBreadcrumb("Configuration couldn't be updated")
                Result.failure()
            } else {
                Bugsnag.leaveBreadcrumb("Configuration Updated Successfully")
                Result.success()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val map = mapOf("error" to e)
            Bugsnag.getClient().leaveBreadcrumb("Configuration update error", map, BreadcrumbType.ERROR)
            Result.failure()
        }
    }
}
