package com.welbera.androidiptv.player.local

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Hands the file to any app that plays video. */
fun Uri.openExternalPlayer(context: Context) {
    context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(this, "video/*").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION))
}
