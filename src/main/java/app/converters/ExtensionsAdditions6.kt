package app.converters

import android.text.format.DateUtils

/** The time [this] (ms) formatted with [pattern] in the device's zone. */
fun Long.formatDate(pattern: String): String = formatDate(this, pattern)

/** True when [this] (ms) falls on today's date in the device's zone. */
fun Long.isToday(): Boolean = DateUtils.isToday(this)
