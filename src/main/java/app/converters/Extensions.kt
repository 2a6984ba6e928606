package app.converters

import android.util.Log
import app.shelf.ShelfItem
import com.welbera.dataprovider.models.SortOrder
import com.welbera.dataprovider.models.SortOrder2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** True for any value but 0, as the server's 0/1 flags mean. */
fun Int.isNonZero(): Boolean = this != 0

/**
 * A new formatter on every call, since a SimpleDateFormat instance is not thread-safe to share.
 */
fun formatDate(millis: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))

/**
 * Renamed because both functions compile to logDebug(Object, String).
 */
@JvmName("logDebugOf")
fun Any.logDebug(message: String) = logDebug(this, message)

fun logDebug(tag: Any, message: String) {
    // Anonymous classes have an empty simpleName, so they log under "IPTV".
    Log.d(tag.javaClass.simpleName.ifEmpty { "IPTV" }, message)
}

/** Stores [value] under the item's key, for whoever reads or observes it. */
fun deliverResult(item: ShelfItem, value: Any?) = item.put(value)

/**
 * Renamed because both functions compile to deliverResult(ShelfItem, Object).
 */
@JvmName("deliverResultTo")
fun ShelfItem.deliverResult(value: Any?) = put(value)

/** "ORDER BY <column> ASC|DESC" for a picked sort order of movies or series; "" for the default order. */
fun buildOrderClause(order: SortOrder2, isMovie: Boolean): String = when (order) {
    // An order whose text is empty gets no clause, rather than a bare "ORDER BY".
    SortOrder2.DEFAULT -> SortOrder.Default
    SortOrder2.A_TO_Z -> if (isMovie) SortOrder.Movies.AtoZ else SortOrder.Shows.AtoZ
    SortOrder2.Z_TO_A -> if (isMovie) SortOrder.Movies.ZtoA else SortOrder.Shows.ZtoA
    SortOrder2.DATE_ADDED -> if (isMovie) SortOrder.Movies.DateAdded else SortOrder.Shows.DateAdded
}.toString().let { if (it.isEmpty()) "" else "ORDER BY $it" }
