/*
 * Sports event with two teams, a time window and the ids of the channels carrying it, filled by
 * Gson, with snake_case keys for the annotated fields. Setters are private except for channel,
 * which stays writable and is left out of equals and hashCode although toString prints it.
 * channelIds is an array, so equality, hashing and printing go through its content functions.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

import java.util.Date

class SportsEvent {
    var id: Int = 0
        private set
    var backdrop: String = ""
        private set
    @SerializedName("start_timestamp")
    var startTimestamp: Date = Date()
        private set
    @SerializedName("stop_timestamp")
    var endTimestamp: Date = Date()
        private set
    var description: String? = ""
        private set
    @SerializedName("channel_id")
    var channelIds: IntArray = intArrayOf()
        private set
    var channel: Channel? = null
    @SerializedName("team_a")
    var teamA: SportsTeam = SportsTeam()
        private set
    @SerializedName("team_b")
    var teamB: SportsTeam = SportsTeam()
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so an instance of a subclass never equals a plain
        // SportsEvent.
        if (javaClass != other?.javaClass) return false

        other as SportsEvent

        if (id != other.id) return false
        if (backdrop != other.backdrop) return false
        if (startTimestamp != other.startTimestamp) return false
        if (endTimestamp != other.endTimestamp) return false
        if (description != other.description) return false
        // Plain != on arrays compares identity; contentEquals compares element by element, so [1,
        // 2] equals a separate [1, 2].
        if (!channelIds.contentEquals(other.channelIds)) return false
        if (teamA != other.teamA) return false
        if (teamB != other.teamB) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + backdrop.hashCode()
        result = 31 * result + startTimestamp.hashCode()
        result = 31 * result + endTimestamp.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + channelIds.contentHashCode()
        result = 31 * result + teamA.hashCode()
        result = 31 * result + teamB.hashCode()
        return result
    }

    override fun toString(): String {
        return "SportsEvent(id=$id, backdrop=$backdrop, startTimestamp=$startTimestamp, endTimestamp=$endTimestamp, description=$description, channelIds=${channelIds.contentToString()}, channel=$channel, teamA=$teamA, teamB=$teamB)"
    }
}
