/*
 * Finds channels whose name contains any of the given strings. It builds an OR-joined LIKE query
 * with one bound argument per non-blank entry.
 */
package app.repository

import androidx.sqlite.db.SimpleSQLiteQuery
import app.converters.logDebug
import kotlinx.coroutines.Dispatchers
import com.welbera.dataprovider.models.ChannelResult
import kotlinx.coroutines.withContext

suspend fun ChannelRepository.channelsWithNames(
    list: List<String>
): List<ChannelResult> = withContext(Dispatchers.IO) {
    val whereClause = StringBuilder("SELECT DISTINCT C.* FROM Channel C WHERE ")
    val whereArgs = mutableListOf<String>()
    // The index counts only entries left after filtering, so a blank first entry never leaves a
    // leading OR. For example, ["", "news", "sport"] gives "C.name LIKE ? OR C.name LIKE ?".
    list.filter { !it.isBlank() }.forEachIndexed { i, name ->
        if (i > 0) whereClause.append(" OR ")
        whereClause.append("C.name LIKE ?")
        whereArgs.add("%$name%")
    }
    // With no usable names the WHERE clause would be empty, so an empty list is returned instead.
    if (whereArgs.isEmpty()) return@withContext emptyList<ChannelResult>()
    val movieQuery = SimpleSQLiteQuery(
        whereClause.toString(),
        whereArgs.toTypedArray()
    )
    logDebug(whereClause.toString())
    channelDao.queryChannels(movieQuery)
}
