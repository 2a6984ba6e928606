/*
 * Holds a bearer access token and its expiry time, compared against the system clock in
 * milliseconds.
 */
package com.welbera.dataprovider.models

class AccessToken {
    var accessToken: String? = null
    var expiresAt: Long = 0L
    var tokenType: String = "Bearer"

    val token: String? get() = accessToken

    /**
     * With the default expiresAt of 0, the token counts as expired until an expiry is set.
     */
    val isExpired: Boolean get() = System.currentTimeMillis() > expiresAt
}
