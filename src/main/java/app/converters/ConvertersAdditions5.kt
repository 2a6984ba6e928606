package app.converters

import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.Server
import com.welbera.dataprovider.models.User
import java.util.concurrent.TimeUnit

/** The built-in player entry (id 1) of the "Open With" lists. */
object PlayerItemDefaults {
    /**
     * Id 1 is the built-in player; the external players need other ids.
     */
    val DEFAULT = PlayerItem(name = "Default Player", id = 1)
    val defaultItem get() = DEFAULT
}

/** A length in seconds as "1h 35m" or "35m". */
private fun runtimeText(seconds: Long): String =
    if (seconds >= 3600) "${seconds / 3600}h ${seconds / 60 % 60}m" else "${seconds / 60}m"

/**
 * Under an hour only minutes are shown: 5700 seconds gives "1h 35m" and 600 gives "10m". A null
 * duration shows "0m".
 */
fun MovieInfo.movieRuntime(): String = runtimeText((duration ?: 0).toLong())

/**
 * A null info or duration shows "0m".
 */
fun Episode.episodeRuntime(): String = runtimeText((info?.duration ?: 0).toLong())

/**
 * Timestamps are in ms, so dividing by 1000 gives the seconds runtimeText expects.
 */
fun Program.formatProgramDuration(): String = runtimeText((stopTimestamp - startTimestamp) / 1000)

/** Episode stream address on the user's server, like Movie.buildUrl for series. */
fun buildSeriesUrl(episode: Episode, user: User, server: Server): String =
    "${server.buildBaseUrl()}series/${user.username}/${user.password}/${episode.id}.${episode.containerExtension}"
