package utils

/** A channel row of the channels grid's paging source. */
typealias MediaServerEntity = com.welbera.dataprovider.models.ChannelResult
