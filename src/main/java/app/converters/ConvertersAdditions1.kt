package app.converters

/** [seconds] as "1d 2h 3m 4s". */
fun formatDurationDhms(seconds: Long): String =
    "${seconds / 86400}d ${seconds % 86400 / 3600}h ${seconds % 3600 / 60}m ${seconds % 60}s"

/**
 * Renamed on the JVM because both functions compile to formatDurationDhms(long).
 */
@JvmName("formatDurationDhmsOf")
fun Long.formatDurationDhms() = formatDurationDhms(this)
