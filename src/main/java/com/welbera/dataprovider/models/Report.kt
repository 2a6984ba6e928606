package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

/** A report of a faulty stream: its name and id, the kind ("Live", "Movies", "Series") and the reason. */
data class Report(
    val name: String,
    @SerializedName("stream_id") val streamId: Int,
    val type: String,
    val message: String
)
