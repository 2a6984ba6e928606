package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and Gson keeps these
 * defaults for absent keys.
 */
data class AppLoginResponse(
    @SerializedName("access_token") private val accessToken: String? = "",
    @SerializedName("token_type") private val tokenType: String? = "",
    @SerializedName("expires_at") private val expiresAt: String? = "",
    @SerializedName("status") private val status: Boolean = false,
    @SerializedName("user") private val user: User? = null,
    @SerializedName("server") private val encServer: String = ""
) {
    fun getAccessToken(): String? = accessToken
    fun getTokenType(): String? = tokenType
    fun getExpiresAt(): String? = expiresAt
}
