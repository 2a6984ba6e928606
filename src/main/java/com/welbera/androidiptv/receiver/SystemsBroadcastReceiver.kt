/*
 * Reacts only to boot completion: when auto start is enabled in settings, it opens the start
 * screen in a new task. Other actions are ignored. Any exception is logged and its stack trace
 * printed, so it does not leave onReceive.
 */
package com.welbera.androidiptv.receiver

import app.receiver.BaseReceiver

import android.content.Context
import android.content.Intent

import app.converters.logDebug
import app.ui.AppSettings

import com.welbera.androidiptv.start.StartActivity

import javax.inject.Inject

class SystemsBroadcastReceiver : BaseReceiver() {

    @Inject
    lateinit var settings: app.ui.AppSettings

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        try {
            when (intent.action) {
                Intent.ACTION_BOOT_COMPLETED -> {
                    logDebug(this,"AutoStart: Booted ${settings.isAutoStartEnabled()}")
                    if (settings.isAutoStartEnabled()) {
                        //start activity
                        logDebug(this,"AutoStart: start app")
                        val i = Intent(context, StartActivity::class.java)
                        i.addCategory(Intent.CATEGORY_LAUNCHER)
                        // A receiver's context is not an activity, so starting an activity from it
                        // needs FLAG_ACTIVITY_NEW_TASK.
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(i)
                    }
                }
            }
        }
        catch (ex: Exception) {
            // Errors are logged only, so a failed launch just means no auto start.
            logDebug(this,"AutoStart:Exception:${ex.localizedMessage}")
            ex.printStackTrace()
        }
    }
}
