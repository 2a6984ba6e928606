/*
 * Login response parsed by Gson. The token, its type and its expiry string are public, while
 * status, user and encServer stay private with no accessor here.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

data class AppLoginResponse(
    @SerializedName("access_token") val accessToken: String? = "",
    @SerializedName("token_type") val tokenType: String? = "",
    @SerializedName("expires_at") val expiresAt: String? = "",
    @SerializedName("status") private val status: Boolean = false,
    @SerializedName("user") private val user: User? = null,
    @SerializedName("server") private val encServer: String = ""
)
