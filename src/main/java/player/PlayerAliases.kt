package player

import app.ui.AppSettings
import com.welbera.dataprovider.models.Server
import com.welbera.dataprovider.models.User

/** The base view model of the player screens, under the name the movie player uses. */
typealias BasePlayerViewModel = PlayerViewModel

/** The logged-in account the stream URLs are built from. */
class PlaybackSession(private val settings: AppSettings) {
    /**
     * Both are read from the settings on each call, and either may be null.
     */
    fun getUser(): User? = settings.user
    fun getServer(): Server? = settings.server
}
