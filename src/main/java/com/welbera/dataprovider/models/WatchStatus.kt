package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Watch progress of a movie or episode: status "watching" or "watched", position in ms. userId is
 * sent with a sync but not stored.
 */
open class WatchStatus {
    /**
     * A new status starts as watching at position 0, with both dates set when it is created.
     */
    var status: String = "watching"
    var position: Long = 0L

    @SerializedName("created_at")
    var createdAt: Date = Date()

    @SerializedName("updated_at")
    var updatedAt: Date = Date()

    @SerializedName("user_id")
    var userId: String = ""
}
