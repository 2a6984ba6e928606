package app.converters

import app.shelf.ShelfItem

/** The clock format picked in the settings (stored by name under "time_format"). */
enum class TimeFormat(val label: String, val pattern: String) {
    TWELVE("12 Hours", "hh:mm a"), TWENTY_FOUR("24 Hours", "HH:mm")
}

/**
 * Same as put: the value is stored under the item's key.
 */
fun ShelfItem.update(value: Any?) = put(value)

/** "1.5 MB" style size text. */
fun formatFileSize(bytes: Long): String {
    if (bytes < 1024) return "$bytes B"
    val units = "KMGTPE"
    var value = bytes.toDouble()
    // Starting at -1 makes the first division by 1024 select K. For example, 1572864 bytes gives
    // "1.5 MB".
    var unit = -1
    while (value >= 1024 && unit < units.length - 1) { value /= 1024; unit++ }
    // ENGLISH keeps the decimal separator a dot.
    return String.format(java.util.Locale.ENGLISH, "%.1f %sB", value, units[unit])
}

/** The total size of the files under [dir]. */
fun getDirectorySize(dir: java.io.File): Long = dir.walkTopDown().filter { it.isFile }.sumOf { it.length() }

/** Parses [text] with [pattern] to epoch ms (0 when it doesn't parse). */
fun parseDate(text: String?, pattern: String): Long =
    text?.let { runCatching { java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).parse(it)?.time }.getOrNull() } ?: 0L
/**
 * Renamed because both functions compile to parseDate(String, String).
 */
@JvmName("parseDateOf")
fun String?.parseDate(pattern: String): Long = parseDate(this, pattern)
