/*
 * Turns a reminder broadcast into a notification. The extras title, channelTitle, start and id
 * fill it, and tapping it opens StartActivity and dismisses it.
 */
package com.welbera.androidiptv.receiver

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.getSystemService
import app.converters.formatDate
import com.welbera.androidiptv.R
import com.welbera.androidiptv.start.StartActivity

/** Shows a reminder when its alarm (Reminder.schedule, action "<package>.reminder") fires: a notification that opens the app. */
class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Without a NotificationManager nothing is shown.
        val manager = context.getSystemService<NotificationManager>() ?: return
        // Channels exist from Android O on; older versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not change its importance, so running
            // this on every broadcast keeps the first settings.
            manager.createNotificationChannel(NotificationChannel("reminders", "Reminders", NotificationManager.IMPORTANCE_HIGH))
        }
        // Request code 0 and no extras, so every reminder shares the same PendingIntent.
        // FLAG_IMMUTABLE is required from Android 12 on.
        val open = PendingIntent.getActivity(context, 0, Intent(context, StartActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
        // The text is the channel title and the start time as HH:mm; if start is missing, 0 is
        // formatted.
        val notification = NotificationCompat.Builder(context, "reminders")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(intent.getStringExtra("title"))
            .setContentText("${intent.getStringExtra("channelTitle")} at ${formatDate(intent.getLongExtra("start", 0), "HH:mm")}")
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        // A later reminder with the same id replaces the one shown. An intent without "id" posts
        // under 0.
        manager.notify(intent.getIntExtra("id", 0), notification)
    }
}
