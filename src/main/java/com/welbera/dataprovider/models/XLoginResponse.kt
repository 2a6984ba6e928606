package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

/** Answer of the IPTV panel login. */
data class XLoginResponse(
    @SerializedName("user_info") val user: User? = null,
    @SerializedName("server_info") val server: Server? = null
)
