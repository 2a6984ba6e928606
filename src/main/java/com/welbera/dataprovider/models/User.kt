package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

/**
 * The IPTV panel account (its "user_info"): enabled is 1 for a valid login, status is "Active",
 * "Expired" or "Blocked", expDate in seconds.
 */
data class User(
    @SerializedName("username") val username: String = "",
    @SerializedName("password") val password: String = "",
    @SerializedName("status") val status: String = "",
    @SerializedName("auth") val enabled: Int = 0,
    @SerializedName("exp_date") val expDate: Long? = null
)
