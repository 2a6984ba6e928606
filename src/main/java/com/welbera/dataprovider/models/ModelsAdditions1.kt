package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

/** The config's maintenance window: "enabled" locks the app until the end time ("yyyy-MM-dd HH:mm:ss"). */
data class Maintenance(
    val status: String = "",
    val message: String? = null,
    val until: String = "",
    @SerializedName("end_time") val endTime: String = ""
)
