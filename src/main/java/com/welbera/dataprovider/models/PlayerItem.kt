package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

/**
 * An external player: its package, the store page (url) to install it and the activity to start.
 * ids 1 to 3 are the built-in entries, the server's players are numbered from 4.
 */
data class PlayerItem(
    @SerializedName("name") val name: String = "",
    @SerializedName("package_name") val packageName: String = "",
    @SerializedName("url") val url: String = "",
    @SerializedName("activity") val activityName: String? = null,
    @SerializedName("id") var id: Int = 0
) {
    /** Marks the user's default player in a list. */
    var isDefault: Boolean = false
}
