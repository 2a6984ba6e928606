package com.welbera.dataprovider.models

/**
 * Result of an API call: status is true only for a parsed 200 answer; otherwise message may hold
 * the raw body.
 */
class Response<T> {
    var data: T? = null
    var status: Boolean = false
    var message: String? = null
    /**
     * isStatus only mirrors status under the name some callers read.
     */
    val isStatus: Boolean get() = status
}
