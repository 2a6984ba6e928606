package app.ui.screens

import android.view.View
import android.widget.TextView
import app.binding.MoviePlayerBinding
import app.converters.buildSeriesUrl
import app.movieplayer.MoviePlayerViewModel
import com.welbera.androidiptv.player.series.SeriesPlayerFragment

// The player members LazySupplier's kinds 2, 4 and 6 read, under the names it uses.
internal val MoviePlayerBinding.contentView: View get() = rootLayout
internal val MoviePlayerBinding.remainingTime: TextView get() = controller.binding.txtTotalTime
/**
 * A copy, so the caller can change the list without touching the view model's.
 */
internal fun MoviePlayerViewModel.getPlayerItems() = ArrayList(playerItems)
internal val MoviePlayerViewModel.movie get() = movieResult

/** The series player's playing stream (kind 6 reads its remaining_secs). */
internal class StreamArgs(val url: String)
internal val SeriesPlayerFragment.args: StreamArgs
    get() {
        val episode = viewModel.playerData.value.getCurrentEpisode()
        val user = viewModel.session.getUser()
        val server = viewModel.session.getServer()
        // Gives an empty url when the episode, user or server is missing, rather than an address
        // built from partial data.
        return StreamArgs(if (episode != null && user != null && server != null) buildSeriesUrl(episode, user, server) else "")
    }
