package com.welbera.dataprovider.models

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

// The names the player screens read on the models.

val Channel.number: Int get() = num
val Channel.logo: String? get() = streamIcon
val Channel.icon: String? get() = streamIcon

/** Archive (catch-up) flag of the panel, 1 when the channel keeps an archive. */
val Channel.catchup: Int get() = tvArchive
val Channel.catchupSupport: Int get() = tvArchive

/** Days the archive reaches back. */
val Channel.catchupDays: Int get() = tvArchiveDuration

fun Channel.getStreamUrl(user: User, server: Server, ext: String): String = buildUrl(user, server, ext)
fun Channel.streamUrl(user: User, server: Server, ext: String): String = buildUrl(user, server, ext)

val Program.start: Long get() = startTimestamp
val Program.end: Long get() = stopTimestamp
fun Program.getStartTimestamp(): Long = startTimestamp

val Episode.Info.image: String? get() = imageUrl

val Movie.image: String? get() = streamIcon
fun Movie.getStreamUrl(user: User, server: Server): String = buildUrl(user, server)

/** Catch-up day menus count their days back from today in the menu id. */
val Menu.days: Int get() = menuId

val AppItem.poster: String get() = getBanner()

fun PlayerItem.getId(): Int = id
fun PlayerItem.getPackageName(): String = packageName
fun PlayerItem.getClsName(): String? = activityName

/** VIEW intent for this player with the extras the common players read; a local file goes as the app's content URI. */
fun PlayerItem.createIntent(context: Context, url: String, title: String, lastWatch: Long, isUrl: Boolean): Intent =
    Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(if (isUrl) Uri.parse(url) else FileProvider.getUriForFile(context, "${context.packageName}.provider", File(url)), "video/*")
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val cls = activityName
        if (cls.isNullOrBlank()) setPackage(packageName) else component = ComponentName(packageName, cls)
        putExtra("position", lastWatch.toInt())
        putExtra("title", title)
        putExtra("return_result", true)
    }
