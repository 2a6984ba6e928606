/*
 * Gathers Fragment, View, Context and model extensions used around the player screen: storage
 * permission checks, track and player-choice menus built on ContextMenuDialog, external player
 * launches, reminder alarms and text markers drawn as images. buildProgressPath writes a
 * "/p/<percent>/" marker into text, and decorateMarkers later finds such markers in a TextView and
 * covers them with leveled drawable spans, so both must keep the same marker format. Every dialog
 * helper here passes the fragment's childFragmentManager, which needs the fragment to be attached.
 */
package app.ui

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.AlarmManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.getSystemService
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.BaseGridView
import app.callbacks.ClickHandler
import app.callbacks2.SwitchCallback
import app.catchup.CatchupDialog
import app.converters.logDebug
import app.main.callbacks.DispatchLambda
import com.welbera.androidiptv.R
import app.settings.models.ContextMenu
import app.ui.dialog3.AlertDialogFragment
import app.ui.dialog3.ContextMenuDialog
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.lastPosition
import com.welbera.dataprovider.models.Menu
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.Reminder
import dev.cydalor.onplayer.core.Player
import dev.cydalor.onplayer.core.VideoView
import java.math.BigDecimal
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Runs the callback only when both read and write storage permissions are already granted;
 * otherwise it requests both with request code 0 and returns, and nothing here runs the callback
 * after the user grants them.
 */
fun Fragment.ensureStoragePermission(callback: () -> Any?) {
    if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
        callback()
    }
    else {
        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), 0)
    }
}

/**
 * The menu starts with a "Disable" entry with id -1, followed by one entry per audio track whose
 * id is the track id as Int; every entry shares one MenuActionHandler built from the player, 0 and
 * the dialog.
 */
fun Fragment.showAudioTrackDialog(player: Player) {
    val dialog = ContextMenuDialog().also {
        it.title = "Select Audio Track"
    }
    val callback = MenuActionHandler(player, 0, dialog)
    dialog.submitItems(buildList<ContextMenu> {
        add(
            ContextMenu(
                id = -1,
                title = "Disable",
                action = callback
            )
        )
        player.audioTracks.forEach { track ->
            add(
                ContextMenu(
                    id = track.id.toInt(),
                    title = track.name,
                    action = callback
                )
            )
        }
    })
    dialog.show(childFragmentManager, null)
}

/**
 * Same layout as the audio menu, but tracks marked hidden are left out, so the dialog can list
 * fewer entries than player.subtitleTracks holds.
 */
fun Fragment.showSubtitleTrackDialog(player: Player) {
    val dialog = ContextMenuDialog().also {
        it.title = "Select Subtitle Track"
    }
    val callback = MenuActionHandler(player, 0, dialog)
    dialog.submitItems(buildList {
        add(
            ContextMenu(
                id = -1,
                title = "Disable",
                action = callback
            )
        )
        player.subtitleTracks.forEach { track ->
            if (!track.isHidden) {
                add(
                    ContextMenu(
                        id = track.id.toInt(),
                        title = track.name,
                        action = callback
                    )
                )
            }
        }
    })
    dialog.show(childFragmentManager, null)
}

/**
 * Deletes the internal cache, the code cache and every external cache directory, including the
 * directories themselves; deleteRecursively's results are ignored, so partial failures go
 * unreported.
 */
fun clearAllCaches(context: Context) {
    context.cacheDir.deleteRecursively()
    context.codeCacheDir.deleteRecursively()
    context.externalCacheDir?.let { it.deleteRecursively() }
    // Entries are null for storage that is currently unavailable
    context.externalCacheDirs.forEach { it?.deleteRecursively() }
}

// Builds the "/p/<percent>/" progress marker read by decorateMarkers
fun Episode.buildProgressPath(): String {
    // Treats duration as seconds and lastPosition as milliseconds, with integer division; for
    // example lastPosition 30000 and duration 60 give 3000000 / 60000 = 50, so "/p/50/". A zero
    // duration yields "/p/0/", and a missing info yields an empty string.
    info?.let { stream ->
        val progress = if (stream.duration > 0) (lastPosition.times(100)) / (stream.duration * 1000) else 0
        return "/p/$progress/"
    }
    return ""
}

inline val ViewGroup.inflater: LayoutInflater
    get() = LayoutInflater.from(context)

/**
 * The when is exhaustive over AspectRatio, so adding a value there requires a new label here.
 */
fun VideoView.AspectRatio.label() = when (this) {
    VideoView.AspectRatio.AR_MATCH_PARENT -> "Match Parent"
    VideoView.AspectRatio.AR_16_9_FIT_PARENT -> "16:9"
    VideoView.AspectRatio.AR_4_3_FIT_PARENT -> "4:3"
    VideoView.AspectRatio.AR_BEST_FIT -> "Best Fit"
}

/**
 * True when this is the view itself, one of its direct children, or has a parent chain reaching
 * it; for a grandchild, indexOfChild fails, then its parent is found as a direct child. A view
 * that is not a ViewGroup always returns false, even for itself.
 */
fun View?.isDescendantOf(view: View): Boolean {
    if (view !is ViewGroup) return false
    return this == view || view.indexOfChild(this) >= 0 || (this?.parent as? ViewGroup)?.isDescendantOf(
        view
    ) == true
}

/**
 * Reads a boolean resource, so it needs the fragment to have a context; requireContext throws
 * otherwise.
 */
val Fragment.isTablet
    get() = requireContext().resources.getBoolean(R.bool.is_tablet)

fun View.setOnClickAction(clickAction: (View) -> Unit) {
    setOnClickListener { clickAction.invoke(it) }
}

/**
 * The position is cut to Int for the "position" extra and only sent when positive, the title only
 * when not blank; "return_result" is always set so the launcher can get the player's result. Any
 * failure is only printed, and the caller is not told.
 */
inline fun ActivityResultLauncher<Intent>.launchExternalPlayer(
    url: String, packageName: String, cls: String, pos: Long, title: String, isFromStart: Boolean
) {
    logDebug("url: $url, packageName: $packageName, cls: $cls, position: $pos, title: $title, fromStart: $isFromStart")
    runCatching {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(Uri.parse(url), "video/*")
            setPackage(packageName)
            if (pos > 0) putExtra("position", pos.toInt())
            if (!title.isNullOrBlank()) putExtra("title", title)
            if (isFromStart) putExtra("from_start", true)
            putExtra("return_result", true)
        }
        launch(intent)
    }.onFailure {
        it.printStackTrace()
    }
}

/**
 * Returns false instead of throwing when the launch fails for any reason, for example when no
 * activity in that package handles the video URI.
 */
fun Context.tryLaunchExternalPlayer(url: String, packageName: String): Boolean {
    return try {
        startActivity(Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(Uri.parse(url), "video/*")
            setPackage(packageName)
        })
        true
    } catch (e: Throwable) {
        false
    }
}

/**
 * Rounds by formatting, then parsing back; Locale.ENGLISH keeps '.' as the decimal separator so
 * toFloat can parse it. For example, digits 1 and 1.26f give "1.3" and then 1.3f.
 */
inline fun roundToDecimals(digits: Int, value: Float): Float {
    return String.format(Locale.ENGLISH, "%.${digits}f", value).toFloat()
}

/**
 * A null text leaves the current text unchanged; on N and later compact HTML mode is used, older
 * versions fall back to Html.fromHtml.
 */
inline fun TextView.setHtmlText(text: String?) {
    text?.let {
        val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(text)
        }
        setText(spanned)
    }
}

/**
 * The reminder id is the request code, so each reminder has its own PendingIntent, and scheduling
 * the same id again replaces its extras through FLAG_UPDATE_CURRENT. The broadcast is limited to
 * this app's package, and nothing is scheduled when no AlarmManager is available.
 */
fun Reminder.schedule(context: Application) {
    val manager = context.getSystemService<AlarmManager>() ?: return
    val requestCode = id
    val intent = Intent("${context.packageName}.reminder").apply {
        setPackage(context.packageName)
        putExtra("id", id)
        putExtra("title", title)
        putExtra("start", startTimestamp)
        putExtra("channelId", channelId)
        putExtra("channelTitle", channelTitle)
    }
    val pendingIntent = PendingIntent.getBroadcast(
        context, requestCode, intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    // Fires five minutes early while that moment is still ahead: a start ten minutes away fires in
    // five, a start three minutes away fires at the start itself.
    val triggerAt = if (startTimestamp - TimeUnit.MINUTES.toMillis(5) > System.currentTimeMillis()) {
        startTimestamp - TimeUnit.MINUTES.toMillis(5)
    } else startTimestamp
    // On M and later the alarm may fire during Doze idle, and its timing is not exact.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        AlarmManagerCompat.setAndAllowWhileIdle(manager, AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent)
    } else {
        manager[AlarmManager.RTC_WAKEUP, triggerAt] = pendingIntent
    }
}

// Replaces the /r/<rating>/, /f/ and /p/<progress>/ markers in the HTML text with drawable spans
fun TextView.decorateMarkers() {
    // Marker offsets come from the view's current text and are applied to the parsed copy, so they
    // only line up when HTML parsing leaves the text before each marker unchanged. Only the first
    // occurrence of each marker is decorated.
    transformationMethod = null
    val spanned: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        HtmlCompat.fromHtml(text.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(text.toString())
    }
    val builder = SpannableString(spanned)
    (ContextCompat.getDrawable(context, R.drawable.rating) as LayerDrawable?)?.let { drawable ->
        drawable.setBounds(0, 0, resources.getDimensionPixelOffset(R.dimen.marker_rating_w), resources.getDimensionPixelOffset(R.dimen.marker_rating_h))
        text.indexOf("/r/").takeIf { it != -1 }?.let { start ->
            val slash = text.indexOf("/", start + 3)
            if (slash != -1) {
                // Goes through the float's string form into BigDecimal so the scaling is exact:
                // "/r/4.5/" gives 4.5 × 1000 = 4500 as the drawable level, and an unparseable
                // value gives 0.
                val value = text.subSequence(start + 3, slash).toString().toFloatOrNull()
                val of = value?.toString()?.toBigDecimal()?.multiply(BigDecimal(1000))?.toInt() ?: 0
                val span = LevelDrawableSpan(drawable)
                // The span covers the whole marker including its closing slash, so the drawable
                // replaces the marker characters.
                builder.setSpan(span, start, slash + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                drawable.level = of
                val color = ContextCompat.getColor(context, R.color.colorPrimary)
                drawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
                drawable.invalidateSelf()
            }
        }
    }
    ContextCompat.getDrawable(context, R.drawable.heart_fill)?.let { drawable ->
        DrawableCompat.wrap(drawable)?.apply {
            setBounds(0, 0, resources.getDimensionPixelOffset(R.dimen.marker_size), resources.getDimensionPixelOffset(R.dimen.marker_size))
            // The "/f/" marker has no value; its span covers just those three characters.
            text.indexOf("/f/").takeIf { it != -1 }?.let { start ->
                val span = LevelDrawableSpan(this)
                builder.setSpan(span, start, start + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            val color = ContextCompat.getColor(context, R.color.colorPrimary)
            colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }
    DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.progress) as LayerDrawable).let { drawable ->
        drawable.setBounds(0, 0, resources.getDimensionPixelOffset(R.dimen.marker_rating_w), resources.getDimensionPixelOffset(R.dimen.marker_rating_h2))
        text.indexOf("/p/").takeIf { it != -1 }?.let { start ->
            val slash = text.indexOf("/", start + 3)
            if (slash != -1) {
                val value = text.subSequence(start + 3, slash).toString().toFloatOrNull()
                value?.let { logDebug(it.toString()) }
                // Scaled by 100 rather than 1000, so a "/p/50/" percent from buildProgressPath
                // becomes level 5000, half of the 10000 drawable level range.
                val of = value?.toString()?.toBigDecimal()?.multiply(BigDecimal(100))?.toInt() ?: 0
                val span = LevelDrawableSpan(drawable)
                builder.setSpan(span, start, slash + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                drawable.level = of
                val color = ContextCompat.getColor(context, R.color.colorPrimary)
                drawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
                drawable.invalidateSelf()
            }
        }
    }
    // Replaces the view's text with the decorated copy; the marker characters stay in the text
    // under their spans.
    setText(builder)
}

/**
 * Keeps the focused row at the low window edge offset by the grid's top padding, with the given
 * ratio passed unchanged as the window offset percent and items aligned at their own start;
 * overscroll effects are turned off.
 */
fun BaseGridView.setupRowAlignment(horizontalOffsetRatio: Float = 0f) {
    windowAlignment = BaseGridView.WINDOW_ALIGN_LOW_EDGE
    windowAlignmentOffset = paddingTop
    windowAlignmentOffsetPercent = horizontalOffsetRatio
    itemAlignmentOffsetPercent = 0f
    overScrollMode = View.OVER_SCROLL_NEVER
}

/**
 * A missing channel name becomes an empty title; the menu list is filled by ClickHandler(9,
 * channel), and the selection callback is wrapped in ClickActionHandler(0, ...) before being
 * handed to the dialog.
 */
fun Fragment.showCatchupDialog(
    channel: Channel,
    programLoader: suspend (Menu) -> List<Program>,
    onProgramSelected: (program: Program) -> Any?
) {
    val builder = CatchupDialog.CatchupConfig()
    builder.title = channel.name ?: ""
    builder.menus = buildList<Menu> { ClickHandler(9, channel)(this) }
    builder.programLoader = programLoader
    builder.onProgramSelected = ClickActionHandler(0, onProgramSelected)
    val dialog = CatchupDialog(builder.title, builder.menus, builder.programLoader)
    dialog.onProgramSelected = builder.onProgramSelected
    dialog.show(childFragmentManager, "CatchupDialog")
}

/**
 * The dialog cannot be dismissed by back or outside touch, so the user must pick Retry, Exit or
 * Login; the manager is set first because show() takes no manager argument.
 */
fun Fragment.showRetryDialog(
    title: String, message: String, retry: (Any?) -> Any?, login: (Any?) -> Any?
) {
    val childManager = childFragmentManager
    val dialog = AlertDialogFragment()
    dialog.manager = childManager
    dialog.title = title
    dialog.message = message
    dialog.isCancelable = false
    dialog.positiveText = "Retry"
    dialog.positiveAction = ClickActionHandler(1, retry)
    dialog.negativeText = "Exit"
    dialog.negativeAction = SwitchCallback(3, this)
    dialog.neutralText = "Login"
    dialog.neutralAction = DispatchLambda(4, login)
    dialog.show()
}

/**
 * Each player gets its own PlayerLaunchAction carrying the launcher, stream URL, position, title,
 * start flag and the dialog; an empty list still shows an empty dialog.
 */
fun Fragment.openWith(
    playerLauncher: ActivityResultLauncher<Intent>,
    players: ArrayList<PlayerItem>,
    title: String,
    url: String,
    position: Long,
    fromStart: Boolean
) {
    val dialog = ContextMenuDialog().also {
        it.title = "Open With"
    }
    dialog.submitItems(buildList {
        players.forEach { item ->
            add(
                ContextMenu(
                    id = item.id,
                    title = item.name,
                    action = PlayerLaunchAction(playerLauncher, url, item, position, title, fromStart, dialog)
                )
            )
        }
    })
    dialog.show(childFragmentManager, null)
}

/**
 * Throws a NullPointerException when the package has no launch intent; the restart activity is
 * started before the process exits, since exit(0) ends the app at once.
 */
fun restartApp(context: Context) {
    context.packageManager.getLaunchIntentForPackage(context.packageName)!!.apply {
        context.startActivity(Intent.makeRestartActivityTask(component))
        Runtime.getRuntime().exit(0)
    }
}
