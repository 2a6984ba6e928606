package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

/**
 * A live stream of the IPTV panel, stored in the Channel table (key streamId).
 */
open class Channel {
    @SerializedName("stream_id")
    var streamId = 0

    @SerializedName("num")
    var num = 0

    @SerializedName("name")
    var name: String? = null

    @SerializedName("stream_type")
    var streamType = ""

    @SerializedName("stream_icon")
    var streamIcon: String? = null

    @SerializedName("added")
    var added = 0L

    /**
     * categoryId is a Long here but an Int in Category, so comparing the two needs a conversion.
     */
    @SerializedName("category_id")
    var categoryId = 0L

    @SerializedName("epg_channel_id")
    var epgChannelId: String? = null

    @SerializedName("tv_archive")
    var tvArchive = 0

    @SerializedName("tv_archive_duration")
    var tvArchiveDuration = 0

    /**
     * id is the same value as streamId, the Channel table's key.
     */
    val id: Int get() = streamId

    /** Live stream address on the user's server, e.g. http://host:80/live/user/pass/12.ts */
    fun buildUrl(user: User, server: Server, ext: String): String =
        "${server.buildBaseUrl()}live/${user.username}/${user.password}/$streamId.$ext"
}
