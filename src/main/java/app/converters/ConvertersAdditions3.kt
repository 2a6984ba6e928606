package app.converters

import app.shelf.ShelfItem
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.Server
import com.welbera.dataprovider.models.User
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Live stream address of a channel on the user's server. */
fun buildLiveUrl(channelId: Int, user: User, server: Server): String =
    "${server.buildBaseUrl()}live/${user.username}/${user.password}/$channelId.ts"

/**
 * Xtream timeshift address of [program] on [channelId]: from [time] (the program start when -1)
 * for [duration] ms (the rest of the program when 0 or less), start given in the server's zone.
 */
fun buildTimeshiftUrl(program: Program, user: User, server: Server, channelId: Int, time: Long, duration: Long): String {
    // Any negative time uses the program start, not only -1.
    val start = if (time < 0) program.startTimestamp else time
    // Whole minutes, rounded down, with a minimum of 1. For example, 90,000 ms gives 1, and a stop
    // before the start also gives 1.
    val minutes = maxOf(1L, (if (duration > 0) duration else program.stopTimestamp - start) / 60_000L)
    val format = SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US)
    // With a blank zone, the start is formatted in the device's zone.
    if (server.timezone.isNotBlank()) format.timeZone = TimeZone.getTimeZone(server.timezone)
    return "${server.buildBaseUrl()}timeshift/${user.username}/${user.password}/$minutes/${format.format(Date(start))}/$channelId.ts"
}

/** The program is on air now. */
val Program.isCurrentlyAiring: Boolean get() = System.currentTimeMillis() in startTimestamp until stopTimestamp

/**
 * The stop time itself counts as ended. This is renamed because the property getter already
 * compiles to isCurrentlyAiring.
 */
@JvmName("isAiringNow")
fun Program.isCurrentlyAiring(): Boolean = isCurrentlyAiring

/** Time since the program started. */
val Program.elapsedMillis: Long get() = System.currentTimeMillis() - startTimestamp

/** Stores the chosen external player under its preference key. */
fun savePlayerItem(item: ShelfItem, player: PlayerItem) = item.put(player)
