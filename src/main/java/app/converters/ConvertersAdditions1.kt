package app.converters

import java.text.SimpleDateFormat
import java.util.Locale

/** Milliseconds of [date] written in [pattern] (local time). */
fun parseDate(date: String, pattern: String): Long = SimpleDateFormat(pattern, Locale.US).parse(date)!!.time

@JvmName("parseDateOf")
fun String.parseDate(pattern: String) = parseDate(this, pattern)

/** [seconds] as "1d 2h 3m 4s". */
fun formatDurationDhms(seconds: Long): String =
    "${seconds / 86400}d ${seconds % 86400 / 3600}h ${seconds % 3600 / 60}m ${seconds % 60}s"

@JvmName("formatDurationDhmsOf")
fun Long.formatDurationDhms() = formatDurationDhms(this)
