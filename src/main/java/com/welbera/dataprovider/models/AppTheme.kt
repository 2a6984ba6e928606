package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

/** A theme of the theme store. */
data class AppTheme(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("poster") val poster: String? = null
)
