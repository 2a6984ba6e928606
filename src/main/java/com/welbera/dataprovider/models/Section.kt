/*
 * Describes one section of a listing and which built-in content it shows, if any. Gson maps the
 * hyphenated server strings onto Predefined constants through SerializedName.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

data class Section(
    val id: Int,
    val title: String,
    val enabled: Int,
    val predefined: Predefined?,
    val reference: Int
) {
    /**
     * Under Gson's enum handling, a string that matches no SerializedName here leaves predefined
     * null.
     */
    enum class Predefined(private val value: String) {
        @SerializedName("recent-movies")
        RECENT_MOVIES("recent-movies"),

        @SerializedName("recent-shows")
        RECENT_SHOWS("recent-shows"),

        @SerializedName("recent-watched")
        RECENTLY_WATCHED("recent-watched"),

        @SerializedName("live-category")
        LIVE_CATEGORY("live-category"),

        @SerializedName("movie-category")
        MOVIE_CATEGORY("movie-category"),

        @SerializedName("series-category")
        SERIES_CATEGORY("series-category")
    }
}
