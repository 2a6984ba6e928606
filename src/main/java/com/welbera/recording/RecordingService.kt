/*
 * Runs a foreground Android service that schedules, starts and stops stream recordings and keeps
 * their status in the RecordingDao. An ACTION_SCHEDULE intent is checked and stored as a
 * Recording, and an exact wake-up alarm is set for its start time. When the alarm fires, it
 * returns to the service as ACTION_RECORD carrying the row id, and the row is handed to the
 * StreamRecorder. The recorder reports the end of each recording through the listener, which marks
 * the row completed or removes it. ACTION_STOP, ACTION_STOP_ALL and each finish callback drop
 * foreground and stop the service once the recorder reports no recordings left; database work runs
 * on one IO scope that is cancelled in onDestroy.
 */
package com.welbera.recording

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat
import com.welbera.androidiptv.R

import com.welbera.recording.db.RecDatabase
import com.welbera.recording.db.Recording
import com.welbera.recording.db.RecordingDao

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import java.io.File

internal class RecordingService : Service() {

    companion object {
        const val NOTIFICATION_ID = 100
        const val CHANNEL_ID = "recording"
        const val ACTION_SCHEDULE = "com.welbera.recording.ACTION_SCHEDULE"
        const val ACTION_STOP = "com.welbera.recording.ACTION_STOP"
        const val ACTION_RECORD = "com.welbera.recording.ACTION_RECORD"
        const val ACTION_STOP_ALL = "com.welbera.recording.ACTION_STOP_ALL"

        /**
         * Gives code that holds a service reference access to its private DAO.
         */
        fun recordingDaoOf(service: RecordingService): RecordingDao = service.recordingDao

        /**
         * Lets outside code report a finished recording through the same path the recorder uses.
         */
        fun onRecordingFinished(service: RecordingService, id: Long, ok: Boolean) = service.listener(id, ok)
    }

    private val TAG = "RecordingService"

    /**
     * Makes sure startForeground is called only on the first command this instance receives.
     */
    private var isForeground: Boolean = false

    /**
     * Loads the class named by the recording_class string resource by reflection and creates it
     * with its no-argument constructor, so that class must implement StreamRecorder.
     */
    private val recorder: StreamRecorder by lazy {
        val clazz = Class.forName(getString(R.string.recording_class))
        clazz.newInstance() as StreamRecorder
    }

    private val recordingDao: RecordingDao by lazy {
        RecDatabase.getDatabase(this).recordingDao()
    }

    inner class RecordingBinder : Binder() {
        fun getService(): RecordingService = this@RecordingService
    }

    override fun onBind(intent: Intent?): IBinder = RecordingBinder()

    override fun onCreate() {
        super.onCreate()
        // Registered in onCreate, before any command is handled, so no finish callback from the
        // recorder is missed.
        recorder.setOnFinishListener(listener)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_SCHEDULE -> {
                val id = intent.getIntExtra("id", -1)
                val title = intent.getStringExtra("title")
                val url = intent.getStringExtra("url")
                val path = intent.getStringExtra("path")
                val duration = intent.getLongExtra("duration", 0)
                val startTime = intent.getLongExtra("start", 0)

                // The id must be positive, title and path non-blank, and duration and start time
                // above zero; for example, id=0 with all other fields valid throws from
                // onStartCommand.
                if (id > 0
                    && !title.isNullOrBlank()
                    && url?.isValidUrl() != false
                    && !path.isNullOrBlank()
                    && duration > 0
                    && startTime > 0
                ) {
                    Recording(id, title, url!!, path, duration, startTime).also {
                        schedule(it)
                    }
                } else {
                    throw IllegalArgumentException("Illegal Arguments Provided. Arguments provided are: " +
                            "id=$id," +
                            "title=$title," +
                            "url=$url," +
                            "path=$path," +
                            "duration=$duration," +
                            "startTime=$startTime")
                }
            }
            ACTION_RECORD -> {
                startRecording(intent.getIntExtra("id", -1))
            }
            ACTION_STOP -> {
                stopRecording(intent.getIntExtra("id", -1), intent.getBooleanExtra("delete", false))
            }
            ACTION_STOP_ALL -> {
                recorder.stopAll()
                // Marks as canceled the ids the recorder still returns after stopAll, off the main
                // thread.
                serviceScope.launch(Dispatchers.IO) {
                    recordingDao.updateStatus(recorder.getAllRecordings().toLongArray(), "canceled")
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    stopForeground(STOP_FOREGROUND_REMOVE)
                } else {
                    @Suppress("DEPRECATION")
                    stopForeground(true)
                }
                stopSelf()
            }
        }
        // Runs after every action, so the first command of any kind promotes the service with the
        // notification.
        if (!isForeground) {
            isForeground = true
            startForegroundService()
        }
        // Asks the system to recreate the service if it is killed; a restart with a null intent
        // matches no branch and only restores foreground.
        return START_STICKY
    }

    override fun onDestroy() {
        // Cancels pending database jobs so they do not outlive the service.
        serviceScope.cancel()
        super.onDestroy()
    }

    private fun startForegroundService() {
        startForeground(1, createNotification())
    }

    private val serviceScope = CoroutineScope(Dispatchers.IO)

    /**
     * A true status marks the row completed; false deletes the output file at the row's path and
     * then the row itself.
     */
    private val listener: (Long, Boolean) -> Unit = { exceutionId: Long, status: Boolean ->
        serviceScope.launch(Dispatchers.IO) {
            recordingDao.get(exceutionId.toInt()).let {
                if (status) {
                    recordingDao.updateStatus(it.id, "completed")
                } else {
                    File(it.path).delete()
                    recordingDao.delete(it)
                }
            }
        }.invokeOnCompletion { e ->
            e?.printStackTrace()
            // The completion handler runs whether the job succeeded or failed, so the service
            // stops once no recording remains in either case.
            if (recorder.getAllRecordings().isEmpty()) {
                @Suppress("DEPRECATION")
                stopForeground(true)
                stopSelf()
            }
        }
    }

    /** Ends the service once the recorder has nothing left to record. */
    fun stopIfIdle(error: Throwable?) {
        error?.printStackTrace()
        if (recorder.getAllRecordings().isEmpty()) {
            @Suppress("DEPRECATION")
            stopForeground(true)
            stopSelf()
        }
    }

    private fun startRecording(id: Int) {
        serviceScope.launch(Dispatchers.IO) {
            // Status becomes running before the recorder receives the row it reads back by id.
            recordingDao.updateStatus(id, "running")
            recorder.startRecording(recordingDao.get(id))
        }
    }

    private fun stopRecording(id: Int, delete: Boolean = false) {
        Log.d(TAG, "stopRecording: id $id delete $delete ")
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Builds a PendingIntent equal to the one schedule used (same action, component and
        // request code id), so a recording that has not started yet loses its alarm.
        alarmManager.cancel(getPendingIntent(id))
        // Passes the inverse of delete to the recorder.
        recorder.stop(id, !delete)

        if (recorder.getAllRecordings().isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(STOP_FOREGROUND_REMOVE)
            } else {
                @Suppress("DEPRECATION")
                stopForeground(true)
            }
            stopSelf()
        }

        // The row is removed only after the recorder is stopped and the idle check has run.
        if (delete) {
            serviceScope.launch {
                recordingDao.delete(id)
            }
        }
    }

    fun schedule(recording: Recording) {
        serviceScope.launch(Dispatchers.IO) {
            // insert returns the new row id as a Long; it is narrowed to Int to serve as both the
            // alarm request code and the key for later status updates.
            recordingDao.insert(recording).let { id ->
                val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val intent = getPendingIntent(id.toInt())
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From API 23 on, this variant fires even in Doze; startTime is wall-clock
                    // milliseconds because of RTC_WAKEUP.
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, recording.startTime, intent)
                } else {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, recording.startTime, intent)
                }
                // Status moves to scheduled only after the alarm is set.
                recordingDao.updateStatus(id.toInt(), "scheduled")
            }
        }
    }

    /**
     *  Method to create the primary notification
     */
    private fun createNotification(update: Boolean = false): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is silent: sound is null and the vibration pattern is a single zero.
            NotificationChannel(CHANNEL_ID, "Recording", NotificationManager.IMPORTANCE_HIGH).apply {
                setSound(null, null)
                vibrationPattern = LongArray(1) { 0 }
                (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(this)
            }
        }

        // The STOP ALL button sends ACTION_STOP_ALL back to this service with request code
        // NOTIFICATION_ID.
        val pendingIntent = Intent(this, RecordingService::class.java).run {
            action = ACTION_STOP_ALL
            PendingIntent.getService(
                this@RecordingService,
                NOTIFICATION_ID,
                this,
                PendingIntent.FLAG_MUTABLE
            )
        }

        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("Recording ${recorder.getAllRecordings().size} Stream(s)")
            .setSmallIcon(R.drawable.ic_record)
            .addAction(R.drawable.ic_cancel, "STOP ALL", pendingIntent)
            .setOngoing(true)
            .build()

        // Posting under NOTIFICATION_ID replaces any notification already shown with that id.
        if (update) {
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(
                NOTIFICATION_ID,
                notification
            )
        }

        return notification
    }

    private fun getPendingIntent(id: Int): PendingIntent {
        // The recording id is both the extra and the request code, so each recording gets its own
        // PendingIntent rather than overwriting another's.
        val intent = Intent(this, this::class.java).apply {
            action = ACTION_RECORD
            putExtra("id", id)
        }

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later the alarm must start a foreground service, because a plain
            // background start is not allowed there.
            PendingIntent.getForegroundService(this, id, intent, PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getService(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }
}
