/*
 * Syncs EPG program data as a foreground job with a low-importance notification that shows a
 * running count. The constructor already requests foreground with a zero count; doWork then runs
 * one repository pass and, when a custom source is set, a second, with each progress callback
 * rebuilding the notification through createForegroundInfo. The epg_update signal gets the current
 * time only after both passes; any exception ends in failure and is reported to Bugsnag.
 */
package com.welbera.androidiptv.workmanager

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Bugsnag
import com.welbera.androidiptv.R
import androidx.core.app.NotificationCompat
import androidx.work.workDataOf
import app.converters.deliverResult
import app.repository.SyncRepository
import app.ui.AppSettings
import java.io.PrintWriter
import java.io.StringWriter

class SyncWorker constructor(
    context: Context,
    workerParameters: WorkerParameters,
    private val repository: SyncRepository,
    private val settings: AppSettings
) : CoroutineWorker(context.applicationContext, workerParameters) {

    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private val channelId = "sync-epg"

    init {
        setForegroundAsync(createForegroundInfo(0))

    }

    override suspend fun doWork(): Result = try {
        Bugsnag.leaveBreadcrumb("Syncing default EPG")
        // Counts progress callbacks from the first pass; each one updates the notification text,
        // e.g. after three callbacks it reads "Synced 3 items".
        var synced = 0
        repository.syncPrograms("") {
            synced++
            setForegroundAsync(createForegroundInfo(synced))
        }
        // Input data under NEW_EPG_SOURCE takes priority over the stored setting; the second pass
        // runs only for a non-empty value.
        val customEpg = inputData.getString("NEW_EPG_SOURCE") ?: settings.getEpg()
        if (customEpg.isNotEmpty()) {
            Bugsnag.leaveBreadcrumb("Syncing custom EPG: $customEpg")
            // A separate counter restarts at zero, so the notification shows the custom pass's own
            // count, not a running total.
            var customSynced = 0
            repository.syncPrograms(customEpg) {
                customSynced++
                setForegroundAsync(createForegroundInfo(customSynced))
            }
        }

        val time = System.currentTimeMillis()
        deliverResult(settings.store.signal("epg_update"), time)
        Bugsnag.leaveBreadcrumb("Syncing EPG successful")
        Result.success()
    } catch (ex: Exception) {
        ex.printStackTrace()
        // The stack trace is rendered into a string so it can go into the breadcrumb metadata
        // before the exception itself is reported.
        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        ex.printStackTrace(printWriter)
        printWriter.flush()
        val stackTrace = writer.toString()
        val map = mapOf("error" to stackTrace)
        Bugsnag.getClient().leaveBreadcrumb("EPG sync failed", map, BreadcrumbType.ERROR)
        Bugsnag.getClient().notify(ex, null)
        Result.failure()
    }

    /** The work's progress data: the number of items synced. */
    fun createProgressData(progress: Int) = workDataOf("progress" to progress)

    fun createForegroundInfo(progress: Int): ForegroundInfo {
        val title = "Syncing EPG"

        // Create a Channel for Android 8.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_LOW)

            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            notificationManager.createNotificationChannel(channel)
        }

        val notification = NotificationCompat.Builder(applicationContext, channelId)
            .setContentTitle(title)
            .setTicker(title)
            .setContentText("Synced $progress items")
            .setSmallIcon(R.drawable.ic_notification)
            .setOngoing(true)
            .build()

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The fixed id 100 makes every update replace the same notification; from Android 10
            // on, the data-sync service type is declared as well.
            ForegroundInfo(100, notification, FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            ForegroundInfo(100, notification)
        }
    }
}
