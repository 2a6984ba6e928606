/*
 * Holds one item shown inside a section. The two backdrop fields take their snake_case keys from
 * the server JSON.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

data class SectionItem constructor(
    val id: Int,
    val title: String,
    val type: String,
    val description: String,
    val reference: Int,
    @SerializedName("backdrop_video") val backdropVideo: String?,
    @SerializedName("backdrop_image") val backdropImage: String
) {
    /**
     * These are the expected values of type, but the class itself never checks type against them.
     */
    companion object {
        const val TYPE_MOVIE = "movie"
        const val TYPE_SERIES = "series"
        const val TYPE_THEME = "theme"
        const val TYPE_APP = "app"
        const val TYPE_LIVE = "live"
        const val TYPE_NOTIFICATION = "notification"
    }
}
