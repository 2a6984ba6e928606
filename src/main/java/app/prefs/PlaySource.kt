package app.prefs

/** Where a played item was picked from. */
enum class PlaySource { SERIES }
