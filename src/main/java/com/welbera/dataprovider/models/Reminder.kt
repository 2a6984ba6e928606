package com.welbera.dataprovider.models

/** A reminder for a programme (id) on a live channel (channelId = stream id); times in ms. */
data class Reminder(
    val id: Int,
    val title: String?,
    val description: String,
    val channelId: Int,
    val channelTitle: String,
    val startTimestamp: Long,
    val stopTimestamp: Long
)
