package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * A favourite: type is "live", "movie" or "series", reference the stream or series id. removed
 * is 1 for a favourite deleted since the last sync.
 */
open class Favorite(
    var type: String = "",
    var reference: Int = 0,
    @SerializedName("created_at") var createdAt: Date = Date(),
    @SerializedName("updated_at") var updatedAt: Date = Date(),
    var order: Int = 0,
    var removed: Int = 0
)
