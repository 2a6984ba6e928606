package app.converters

import android.util.Log
import app.shelf.ShelfItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** True for any value but 0, as the server's 0/1 flags mean. */
fun Int.isNonZero(): Boolean = this != 0

fun formatDate(millis: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))

@JvmName("logDebugOf")
fun Any.logDebug(message: String) = logDebug(this, message)

fun logDebug(tag: Any, message: String) {
    Log.d(tag.javaClass.simpleName.ifEmpty { "IPTV" }, message)
}

/** Stores [value] under the item's key, for whoever reads or observes it. */
fun deliverResult(item: ShelfItem, value: Any?) = item.put(value)

@JvmName("deliverResultTo")
fun ShelfItem.deliverResult(value: Any?) = put(value)
