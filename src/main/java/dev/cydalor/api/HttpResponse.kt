/*
 * Pairs a numeric status with a string body returned by the native calls.
 */
package dev.cydalor.api

data class HttpResponse(
    val status: Int,
    val body: String
)
