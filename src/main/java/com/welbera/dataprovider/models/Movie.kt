package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

/**
 * A movie (VOD stream) of the IPTV panel, stored in the Movie table (key streamId).
 */
open class Movie {
    /**
     * stream_id is the table key, and buildUrl uses it as the file name, e.g. 7.mkv.
     */
    @SerializedName("stream_id")
    var streamId = 0

    @SerializedName("num")
    var num = 0

    @SerializedName("name")
    var name: String? = null

    @SerializedName("stream_type")
    var streamType: String? = null

    @SerializedName("stream_icon")
    var streamIcon: String? = null

    @SerializedName("rating")
    var rating: String? = null

    @SerializedName("added")
    var added = 0L

    @SerializedName("category_id")
    var categoryId = 0

    @SerializedName("container_extension")
    var containerExtension: String? = null

    /**
     * These are getter-only, with no backing field, so Gson neither writes nor reads them.
     */
    val id: Int get() = streamId
    val title: String? get() = name

    /** Movie stream address on the user's server, e.g. http://host:80/movie/user/pass/7.mkv */
    fun buildUrl(user: User, server: Server): String =
        "${server.buildBaseUrl()}movie/${user.username}/${user.password}/$streamId.$containerExtension"
}
