/*
 * Leaves a fixed Bugsnag breadcrumb whenever a broadcast reaches this receiver; the intent and
 * context are not read.
 */
package com.welbera.androidiptv.update

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.bugsnag.android.Bugsnag

class UpdateReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Bugsnag.leaveBreadcrumb("App Updated to 1727603533")
    }
}
