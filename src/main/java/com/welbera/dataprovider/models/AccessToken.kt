package com.welbera.dataprovider.models

class AccessToken {
    private var value: String? = null
    private var expiresAt: Long = 0L
    private var tokenType: String = "Bearer"

    fun getValue(): String? = value

    fun setValue(value: String?) {
        this.value = value
    }

    fun setExpiresAt(expiresAt: Long) {
        this.expiresAt = expiresAt
    }

    /**
     * An unset expiry of 0 always counts as expired, while a time exactly equal to now does not
     * yet.
     */
    fun isExpired(): Boolean = System.currentTimeMillis() > expiresAt

    fun setTokenType(tokenType: String) {
        this.tokenType = tokenType
    }
}
