/*
 * Carries the summary fields of one TV series as Gson fills them from JSON. Every property is
 * mutable and has a default, so a key missing from the payload leaves its default in place. The
 * class is open, so other types can extend these fields.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

/**
 * This is the Model Class representing the TV Series
 * It holds the basic informational details of the series.
 */
open class Series {
    @SerializedName("num")
    var num = 0

    @SerializedName("name")
    var name = ""

    @SerializedName("series_id")
    var seriesId = 0

    /**
     * The nullable strings start out empty, but an explicit JSON null overwrites them with null,
     * so readers must handle both cases.
     */
    @SerializedName("cover")
    var cover: String? = ""

    @SerializedName("plot")
    var plot: String? = ""

    @SerializedName("cast")
    var cast: String? = ""

    @SerializedName("director")
    var director: String? = ""

    @SerializedName("genre")
    var genre: String? = ""

    /**
     * releaseDate keeps a camelCase key, unlike the snake_case keys around it.
     */
    @SerializedName("releaseDate")
    var releaseDate: String? = ""

    @SerializedName("last_modified")
    var lastModified = 0

    @SerializedName("rating")
    var rating = 0

    @SerializedName("category_id")
    var categoryId = 0

    @SerializedName("youtube_trailer")
    var youtubeTrailer: String? = ""

    @SerializedName("episode_run_time")
    var episodeRunTime = 0
}
