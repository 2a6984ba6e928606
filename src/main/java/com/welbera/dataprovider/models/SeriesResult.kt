/*
 * Holds one series together with per-user viewing state: a favorite flag, a status string, an
 * episode id and a playback position. Equality, hashing and toString look only at these four
 * values and never at anything inherited from Series, so results for two different series with the
 * same state compare equal.
 */
package com.welbera.dataprovider.models

class SeriesResult(
    isFavorite: Boolean = false,
    episodeId: Int? = 0,
    status: String? = "",
    position: Long? = 0L
) : Series() {
    /**
     * The only writable value; changing it changes hashCode, so an instance used as a hash key
     * must not have it flipped.
     */
    var isFavorite: Boolean = isFavorite
    val status: String? = status
    private val episodeId: Int? = episodeId
    private val position: Long? = position

    override fun hashCode(): Int {
        // 1231 and 1237 are the values java.lang.Boolean.hashCode gives for true and false; each
        // null field below counts as 0.
        var result = if (isFavorite) 1231 else 1237
        result = 31 * result + (episodeId?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (position?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SeriesResult) return false
        if (isFavorite != other.isFavorite) return false
        if (episodeId != other.episodeId) return false
        if (status != other.status) return false
        if (position != other.position) return false
        return true
    }

    override fun toString(): String {
        return "SeriesResult(isFavorite=$isFavorite, episodeId=$episodeId, status=$status, position=$position)"
    }
}
