package app.utils

import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.Server
import com.welbera.dataprovider.models.User
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** Date and time of these milliseconds in the given time zone (the device's when blank). */
fun Long.formatDate(timezone: String): String {
    // A new format is made on each call, since SimpleDateFormat is not thread-safe.
    val format = SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault())
    // An unknown zone id falls back to GMT, as TimeZone.getTimeZone does.
    if (timezone.isNotBlank()) format.timeZone = TimeZone.getTimeZone(timezone)
    return format.format(Date(this))
}

/** Length of the program, e.g. "1h 30m" or "45m". */
fun Program.formatProgramDuration(): String {
    // Rounded down to whole minutes: 5400000 ms is 90 minutes, giving "1h 30m".
    val minutes = TimeUnit.MILLISECONDS.toMinutes(stopTimestamp - startTimestamp)
    return if (minutes >= 60) "${minutes / 60}h ${minutes % 60}m" else "${minutes}m"
}

/** Milliseconds of a date written in [pattern]; 0 when it does not parse. */
fun String.parseDate(pattern: String): Long =
    runCatching { SimpleDateFormat(pattern, Locale.getDefault()).parse(this)?.time }.getOrNull() ?: 0L

/** Timeshift address of the program on [channel], as app.converters builds it. */
fun Program.buildTimeshiftUrl(user: User, server: Server, channel: Int, time: Long, duration: Long): String? =
    app.converters.buildTimeshiftUrl(this, user, server, channel, time, duration)
