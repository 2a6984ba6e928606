package com.welbera.dataprovider.models

/** The channel the event is watched on, picked from its channel list. */
fun SportsEvent.selectChannel(channel: Channel) { this.channel = channel }

/** A team's picture (the portal sends it as its flag). */
val SportsTeam.logo: String get() = flag

/**
 * A MovieResult is a Movie, so its id is the streamId.
 */
val MovieResult.movieId: Int get() = id
val History.itemId: Int get() = id
