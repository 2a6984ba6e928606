package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

/** Answer of the portal config call: the app config and the server info. */
class ConfigResponse(
    @SerializedName("app-configs") val config: AppConfig,
    @SerializedName("info") val info: Server? = null
)
