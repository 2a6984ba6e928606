package app.converters

import android.text.format.DateUtils

/** True when [this] (ms) falls on today's date in the device's zone. */
fun Long.isToday(): Boolean = DateUtils.isToday(this)
