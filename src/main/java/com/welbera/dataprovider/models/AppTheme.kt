package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

/** A theme of the theme store; url is its archive (a zip holding manifest.json and the previews). */
data class AppTheme(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("poster") val poster: String? = null,
    @SerializedName("url") val url: String? = null
)
