/*
 * Wraps a single server URL read from the JSON key url.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

data class ServerUrl(@SerializedName("url") var serverUrl: String)
