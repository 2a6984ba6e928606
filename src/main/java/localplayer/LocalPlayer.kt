package localplayer

import android.os.Bundle
import androidx.navigation.NavArgs
import app.ui.AppSettings
import app.repository.PlaybackRepository
import player.PlayerViewModel

/** The base player screen under the name the local (recording) player uses. */
typealias BasePlayerFragment = player.PlayerFragment

/** Argument of the local player: the file to play (bundle key "path"). */
data class LocalPlayerFragmentArgs(val path: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LocalPlayerFragmentArgs = LocalPlayerFragmentArgs(bundle.getString("path") ?: "")
    }
}

/** The file played and the position playback (re)starts from. */
class LocalPlayerViewModel(settings: AppSettings, repository: PlaybackRepository? = null) : PlayerViewModel(settings, repository) {
    var path: String = ""

    /**
     * Reads position on each access rather than keeping a copy.
     */
    val offset: Long get() = position
}
