package com.welbera.dataprovider.models

/**
 * A guide programme; channelId is the channel's EPG id, timestamps are in ms.
 */
data class Program(
    var id: Int = 0,
    var title: String? = null,
    var description: String = "",
    var channelId: String? = null,
    var startTimestamp: Long = 0L,
    var stopTimestamp: Long = 0L
)
