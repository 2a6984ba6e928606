package episodes

/** The season whose episodes the screen shows. */
data class EpisodeRequest(val seriesId: Int, val seasonId: Int)
