/*
 * Watch-status record pointing at one episode of one series; Gson reads and writes the ids under
 * series_id and episode_id. Equality and hashing use only these two ids.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

class SeriesStatus(seriesId: Int = 0, episodeId: Int = 0) : WatchStatus() {
    @SerializedName("series_id")
    val seriesId: Int = seriesId

    @SerializedName("episode_id")
    val episodeId: Int = episodeId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SeriesStatus) return false

        if (seriesId != other.seriesId) return false
        if (episodeId != other.episodeId) return false

        return true
    }

    override fun hashCode(): Int {
        // Starting from 0, seriesId 2 and episodeId 5 give 31*0+2 = 2, then 31*2+5 = 67.
        var result = 0
        result = 31 * result + seriesId
        result = 31 * result + episodeId
        return result
    }

    override fun toString(): String {
        return "SeriesStatus(seriesId=$seriesId, episodeId=$episodeId)"
    }
}
