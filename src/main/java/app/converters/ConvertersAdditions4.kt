package app.converters

import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.Server
import com.welbera.dataprovider.models.User
import java.util.Locale
import java.util.concurrent.TimeUnit

// Stream URLs of the Xtream-style panel and the time and program helpers of the player screens.

@JvmName("programTimeshiftUrl")
fun Program.buildTimeshiftUrl(user: User, server: Server, channelId: Int, time: Long, duration: Long): String =
    buildTimeshiftUrl(this, user, server, channelId, time, duration)

/**
 * Passing -1 twice gives the program start and the time left until its stop, so the stream covers
 * the whole program.
 */
fun buildTimeshiftUrlDefault(program: Program, user: User, server: Server, channelId: Int): String =
    buildTimeshiftUrl(program, user, server, channelId, -1, -1)

/**
 * Catch-up is the whole program, fetched as a timeshift stream.
 */
fun buildCatchupUrl(program: Program, user: User, server: Server, channelId: Int): String =
    buildTimeshiftUrlDefault(program, user, server, channelId)

/**
 * A null containerExtension falls back to mp4.
 */
fun streamUrl(episode: Episode, user: User, server: Server): String =
    "${server.buildBaseUrl()}series/${user.username}/${user.password}/${episode.id}.${episode.containerExtension ?: "mp4"}"

/** This time in ms, formatted with the pattern. */
fun Long.formatDate(pattern: String): String = formatDate(this, pattern)

/** "01:02:03" for a time in milliseconds. */
fun formatTime(millis: Long): String = formatDuration(millis / 1000)

/** "01:02:03" for a time in seconds. */
fun formatDuration(seconds: Long): String =
    String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)

/** A seek offset without its sign, "00:30". */
fun formatOffset(millis: Long): String {
    // The sign is dropped, so rewinds and skips look alike. Minutes are not capped: 3,723,000 ms
    // gives "62:03".
    val seconds = Math.abs(millis) / 1000
    return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60)
}

/** Share of position in duration, 0..100; 0 while the duration is unknown. */
fun progressOf(duration: Long, position: Long): Int = getPercentage(duration, position)

/**
 * Rounded down: 1 of 3 gives 33. A total of zero or less gives 0 rather than dividing.
 */
fun getPercentage(total: Long, part: Long): Int = if (total > 0) (part * 100 / total).toInt() else 0

fun formatProgramDate(program: Program, timeFormat: String): String = formatDate(program.startTimestamp, timeFormat)

/**
 * This formats the program's stop time.
 */
fun formatProgramDateSpan(program: Program, timeFormat: String): String = formatDate(program.stopTimestamp, timeFormat)

/**
 * Renamed on the JVM because the extension and the top-level function share one Java signature.
 */
@JvmName("programDate")
fun Program.formatProgramDate(timeFormat: String): String = formatProgramDate(this, timeFormat)

/**
 * Renamed for the same signature clash as programDate.
 */
@JvmName("programDateSpan")
fun Program.formatProgramDateSpan(timeFormat: String): String = formatProgramDateSpan(this, timeFormat)

/** Player kinds in the players list; EXCLUDED is the app's own player, left out of the external ones. */
enum class PlayerType(val id: Int) {
    // Carries the built-in player's id so it can be matched and left out of the external list.
    EXCLUDED(PlayerOptions.DEFAULT_PLAYER.id)
}

fun Program.getDurationMillis(): Long = stopTimestamp - startTimestamp

/**
 * Truncated to whole seconds.
 */
fun Program.getDurationSeconds(): Long = getDurationMillis() / 1000

fun Program.getElapsedMillis(): Long = System.currentTimeMillis() - startTimestamp
