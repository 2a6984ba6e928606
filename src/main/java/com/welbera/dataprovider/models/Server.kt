/*
 * Server connection settings read from JSON, from which the base URL for requests is built.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

data class Server(
    @SerializedName("url") var url: String = "",
    @SerializedName("port") var port: Long = 0,
    @SerializedName("https_port") var httpsPort: Long = 0,
    @SerializedName("server_protocol") var serverProtocol: String = "http",
    @SerializedName("rtmp_port") var rtmpPort: Long = 0,
    @SerializedName("timezone") var timezone: String = ""
) {
    fun buildBaseUrl(): String {
        val pt = if (serverProtocol == "https") httpsPort else port
        return "$serverProtocol://$url:$pt/"
    }
}
