/*
 * Plays one movie on top of BasePlayerFragment, with MoviePlayerViewModel supplying the movie,
 * session and saved position. Once the view exists, a timer runs PlaybackPositionTask every five
 * seconds, and onPlaybackPosition turns each reported position into a watch status for the view
 * model. The movie id from the navigation arguments is pushed into the view model, and each
 * non-null movieResult starts playMovie. playMovie records a history entry and hands the player a
 * MediaSource. The pendingExit flag, set when leaving for the permission dialog or an external
 * player, makes the next onResume pop back instead of replaying.
 */
package com.welbera.androidiptv.player.movies

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navOptions
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.History
import java.util.Timer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import movieplayer.BasePlayerFragment
import app.movieplayer.MoviePlayerFragmentArgs
import app.movieplayer.MoviePlayerViewModel
import movieplayer.PlaybackPositionTask
import app.mediasource.MediaSource
import com.welbera.dataprovider.models.getStreamUrl
import com.welbera.dataprovider.models.image
import player.saveHistory
import app.ui.collectInOwnerScope
import app.ui.dialog3.MovieInfoDialog

@Suppress("DEPRECATION")
class MoviePlayerFragment : BasePlayerFragment() {
    override val viewModel by viewModels<MoviePlayerViewModel>()
    private val navArgs: MoviePlayerFragmentArgs by navArgs()

    var progressTimer: Timer? = null
    var pendingExit = false

    /**
     * The comparison is strict, so more than two minutes left means "watching" and exactly two
     * means "watched". For example, with a 100-minute duration, position 97 min leaves 3 min
     * ("watching") and position 98.5 min leaves 1.5 min ("watched"). An unprepared player is also
     * reported as "watched".
     */
    override fun onPlaybackPosition(position: Long) {
        val status = if (player.isPrepared()) {
            val remainingTime = player.duration() - position
            val twoMinutesInMillis = TimeUnit.MINUTES.toMillis(2)
            if (remainingTime > twoMinutesInMillis) "watching" else "watched"
        } else {
            "watched"
        }

        viewModel.updateMovieStatus(position, status)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the position task once the view is gone. onViewCreated starts a fresh timer.
        progressTimer?.cancel()
    }


    override val playerViewModel: MoviePlayerViewModel
        get() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Cancels any earlier timer before replacing it, so a recreated view never leaves two
        // position tasks running.
        progressTimer?.cancel()
        val timer = Timer()
        // The first run has no delay, and later runs follow every 5000 ms.
        timer.scheduleAtFixedRate(PlaybackPositionTask(this), 0, 5000)
        progressTimer = timer

        // Cleared on each view creation, so a returning view does not pop straight away.
        pendingExit = false
        movieController.onExternalPlayer = {
            runCatching {
                // runCatching drops any exception from this block, such as startActivity finding
                // no handler, so a failed launch leaves pendingExit unchanged.
                if (isGranted(Manifest.permission.READ_EXTERNAL_STORAGE).not()) {
                    findNavController().navigate(R.id.action_show_dialog_permission)
                    pendingExit = true
                    return@runCatching
                }
                val uri = viewModel.getVideoUri()
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, requireContext().contentResolver.getType(uri))
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY
                }
                startActivity(intent)
                pendingExit = true
            }
        }


        movieController.onInfo = {
            findNavController().navigate(
                MoviePlayerFragmentDirections.actionShowMovieInfo(navArgs.movie),
                navOptions {
                    launchSingleTop = true
                    anim {
                        enter = R.anim.slide_in_right
                        popExit = R.anim.slide_out_right
                    }
                }
            )
        }

        // The graph has no movie-info screen: Info shows the movie-info dialog (LazyValueProvider 5, out of the build).
        movieController.onInfo = { MovieInfoDialog().apply { movieInfo = viewModel.movieInfo.value }.show(childFragmentManager, "MovieInfo") }

        // Null results are skipped. playMovie touches the player and views, so it is switched to
        // the main dispatcher.
        viewModel.movieResult.collectInOwnerScope(lifecycleScope, viewLifecycleOwner) { movieResult ->
            movieResult ?: return@collectInOwnerScope
            if (navArgs.resume && movieResult.position != null) {
                viewModel.setResumePosition(movieResult.position ?: 0L)
            }
            withContext(Dispatchers.Main) {
                playMovie()
            }
        }

        // Set after the collector above is registered.
        viewModel.movieId.value = navArgs.movie
    }

    override fun onResume() {
        super.onResume()
        // Returning from the external player or the permission dialog closes the child dialog if
        // one is stacked, and otherwise leaves this screen. Without a pending exit, playback
        // restarts only when a movie is already loaded.
        if (pendingExit) {
            if (childFragmentManager.backStackEntryCount > 0) {
                childFragmentManager.popBackStack()
            } else {
                findNavController().popBackStack()
            }
        } else {
            if (viewModel.movieResult.value != null) {
                playMovie()
            }
        }
    }

    fun playMovie() {
        // These guards are what make the later !! calls on user and server hold.
        if (viewModel.session.getUser() == null) return
        if (viewModel.session.getServer() == null) return
        val movie = viewModel.movieResult.value ?: return
        if (navArgs.resume && movie.position != null) {
            viewModel.setResumePosition(movie.position ?: 0L)
        }
        // A null title or image is stored as an empty string, and watched is the current time in
        // milliseconds.
        val history = History(
            id = movie.id,
            type = "movie",
            title = movie.title ?: "",
            cover = movie.image ?: "",
            watched = System.currentTimeMillis()
        )
        // The save runs in the view model's scope, so it does not hold up player setup.
        viewModel.viewModelScope.launch {
            viewModel.saveHistory(history)
        }
        player.setMediaSource(
            MediaSource().apply {
                uri = movie.getStreamUrl(
                    viewModel.session.getUser()!!,
                    viewModel.session.getServer()!!
                )
                isLive = false
                errorDurationMs = 3000L
                isSingleTrackType = true
                retryIntervalMs = 4000L
                autoRetryOnOrNetworkLoss = true
                savePositionOnStop = true
                title = getString(R.string.watching_on)
            }
        )

        player.setOnPrepared {
            movieController.show()
        }

        // Seeks only for a positive position, so a position of 0 starts from the beginning.
        player.setStartPosition(viewModel.currentPosition)
        if (viewModel.currentPosition > 0) player.seekToStartPosition()
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
