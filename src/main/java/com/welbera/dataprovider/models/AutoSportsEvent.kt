package com.welbera.dataprovider.models

/** A match read from the automated sports guide page; details holds its league. */
data class AutoSportsEvent(
    val matchId: Int,
    val title: String,
    val url: String,
    val category: String,
    val timeInfo: String,
    val details: String
) {
    /**
     * Details bundles the match with both teams and the channels listed for it.
     */
    data class Details(val event: AutoSportsEvent, val teamA: Team, val teamB: Team, val channels: List<Channel>)

    data class Team(val name: String, val logo: String)

    data class Channel(val name: String, val logo: String)
}
