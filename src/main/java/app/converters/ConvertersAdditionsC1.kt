package app.converters

import com.welbera.dataprovider.models.SportsEvent

/** The event's length as "1h 35m" or "35m". */
fun SportsEvent.formatEventDuration(): String {
    // Whole minutes, rounded down; 95 minutes gives "1h 35m".
    val minutes = (endTimestamp.time - startTimestamp.time) / 60_000
    return if (minutes >= 60) "${minutes / 60}h ${minutes % 60}m" else "${minutes}m"
}
