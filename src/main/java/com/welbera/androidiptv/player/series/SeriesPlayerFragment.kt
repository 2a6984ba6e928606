/*
 * Plays a series' episodes in the app's player. The view model's playerData holds the episode
 * array and current index, and each emission of it calls playCurrentEpisode, which builds a media
 * source and hands it to the player. At view creation, navigation arguments seed the index and
 * list, and the controller's callbacks are wired to the info dialog, the external player chooser
 * and exiting. A timer reports progress, which becomes a watching or watched status.
 * NextEpisodeAlertJob reads nextEpisodeJob and autoAdvance.
 */
package com.welbera.androidiptv.player.series

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.welbera.dataprovider.models.History
import app.ui.dialog3.SeriesInfoDialog
import app.ui.collectInScope as collectIn
import app.converters.streamUrl
import com.welbera.dataprovider.models.Server
import com.welbera.dataprovider.models.User
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.image
import java.util.Timer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.mediasource.MediaSource
import app.prefs.PlaySource
import playerbase.BasePlayerFragment
import playerbase.PlayerFragmentArgs
import playerbase.ProgressTimerTask

class SeriesPlayerFragment : BasePlayerFragment() {
    override val playerViewModel by viewModels<SeriesPlayerViewModel>()
    override val viewModel: SeriesPlayerViewModel get() = playerViewModel
    private val navArgs: PlayerFragmentArgs by navArgs()
    private var positionTimer: Timer? = null
    /**
     * Cancelled by NextEpisodeAlertJob at zero and in onDestroyView.
     */
    var nextEpisodeJob: Job? = null
    /**
     * Set by cancelPlayer before navigating up, so onResume leaves instead of replaying; cleared
     * when the view is created.
     */
    var exitRequested = false
    var autoAdvance: Boolean = true
    val remainingTime: Long get() = remainingTime(this)
    /** Set when an episode is picked from the series' episode list rather than played in order. */
    var playFromCollection = false

    /** Plays episodes[index]; with [resume] from its saved position. */
    fun playEpisode(episodes: List<Episode>, index: Int, resume: Boolean, source: PlaySource) {
        // Falls back to 0 when the index is out of range or the episode has no saved position.
        playerViewModel.setStartPosition(if (resume) episodes.getOrNull(index)?.position ?: 0L else 0L)
        playerViewModel.setEpisodes(index, episodes.toTypedArray())
    }

    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun remainingTime(fragment: SeriesPlayerFragment): Long {
            // Milliseconds left in the player's current item; the countdown divides this by 1000
            // to get seconds.
            return (fragment.player.duration - fragment.player.position)
        }
    }

    //region Fragment Lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Cancelling the old timer first keeps a recreated view from leaving two timers running.
        positionTimer?.cancel()
        positionTimer = Timer().apply {
            // Runs at once, then every 5000 ms.
            scheduleAtFixedRate(ProgressTimerTask(this@SeriesPlayerFragment), 0, 5_000)
        }
        exitRequested = false

        with(movieController) {
            // The !! operators throw if the session has no user or server.
            onExternalPlayer = { model.playerData.value.getCurrentEpisode()?.let { playInExternal(it, model.session.getUser()!!, model.session.getServer()!!) } }
            onInfo = {
                lifecycleScope.launch {
                    val seriesInfo = model.getSeriesInfo()
                    val dialog = SeriesInfoDialog()
                    dialog.seriesInfo = seriesInfo
                    dialog.selectedIndex = model.playerData.value.index
                    dialog.episodes = model.playerData.value.episodes.toList()
                    // Changing the index emits new playerData, so the picked episode starts
                    // through the collector below.
                    dialog.viewModel.onEpisodeSelected = { position ->
                        model.setEpisodes(position, model.playerData.value.episodes)
                    }
                    dialog.show(childFragmentManager, "series_info")
                }
            }
            onCancel = { cancelPlayer() }
        }

        // Every later setEpisodes call, here or in NextEpisodeAlertJob, starts playback through
        // this collector.
        playerViewModel.playerData.collectIn(viewLifecycleOwner.lifecycleScope) {
            withContext(Dispatchers.Main) {
                playCurrentEpisode()
            }
        }

        // This runs before setEpisodes below, so it reads whatever current episode playerData held
        // before the navigation arguments were applied.
        if (navArgs.resume) {
            playerViewModel.setStartPosition(playerViewModel.playerData.value.getCurrentEpisode()?.position ?: 0L)
        }

        playerViewModel.setEpisodes(navArgs.index, navArgs.episodes)
    }

    override fun onResume() {
        super.onResume()
        // After cancelPlayer exits, returning here leaves again instead of restarting the episode.
        if (exitRequested) {
            if (childFragmentManager.backStackEntryCount > 0)
                childFragmentManager.popBackStack()
            else
                findNavController().navigateUp()
        } else {
            playCurrentEpisode()
        }
    }

    private fun cancelPlayer() {
        // Child entries are popped first; the screen is left only when none remain.
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStackImmediate()
        } else {
            exitRequested = true
            findNavController().navigateUp()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        autoAdvance = true
        positionTimer?.cancel()
        nextEpisodeJob?.cancel()
    }
    //endregion

    override val model: SeriesPlayerViewModel
        get() = playerViewModel

    fun playCurrentEpisode() {
        // Returns without playing if any of episode, user or server is missing.
        val episode = playerViewModel.playerData.value.getCurrentEpisode() ?: return
        val user = playerViewModel.session.getUser() ?: return
        val server = playerViewModel.session.getServer() ?: return
        movieController.setTitle(playerViewModel.playerData.value.getCurrentEpisode()?.title)

        // On a resumed launch, this replaces any start position set earlier, including the 0 that
        // NextEpisodeAlertJob sets before advancing.
        if (navArgs.resume) {
            val resumePosition = playerViewModel.playerData.value.getCurrentEpisode()?.position ?: 0L
            playerViewModel.setStartPosition(resumePosition)
        }

        // Each call adds a history entry stamped with the current time, using an empty image when
        // the episode has no info.
        playerViewModel.addToRecent(
            History(
                episode.id,
                "series",
                episode.title,
                episode.info?.image ?: "",
                System.currentTimeMillis()
            )
        )

        val mediaConfig = MediaSource().apply {
            uri = streamUrl(episode, user, server)
            isLive = false
            rewindIncrement = 3000L
            keepScreenOn = true
            fastForwardIncrement = 4000L
            playWhenReady = true
            showBuffering = true
            userAgent = getString(2131951689)
        }

        with(player) {
            setMediaSource(mediaConfig)
            // The player's playback callback leaves the screen through cancelPlayer.
            playbackListener = { cancelPlayer() }
            addLifecycleObserver(playerViewModel.playerObserver)
        }
    }

    /** Offers the episode's stream to the external players. */
    fun playInExternal(episode: Episode, user: User, server: Server) =
        showExternalPlayerChooser(episode.title, streamUrl(episode, user, server), episode.position, true)

    override fun handleKeyPress(keyCode: Int): Boolean {
        // Keys are handled only while the next-episode panel is visible; otherwise the base class
        // receives false.
        if (movieController.binding.nextEpisode.visibility != View.VISIBLE)
            return false

        when(keyCode) {
            // Enter and D-pad centre click the next-episode button and consume the key.
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> movieController.binding.btnNextEpisode.performClick()
            else -> return false
        }

        return true
    }

    override fun onPlaybackProgress(position: Long) {
        // For example, 10 minutes left while playing gives "watching", and 90 seconds left gives
        // "watched"; a paused player always reports "watched".
        val newState = if (player.isPlaying() && player.duration - position > TimeUnit.MINUTES.toMillis(2)) {
            "watching"
        } else {
            "watched"
        }

        playerViewModel.updateSeriesStatus(position, newState)
    }

    /** Hands episode [id]'s stream from [position] to the player the user picks (the open-with action). */
    fun startPlayback(id: Int, url: String, position: Long, isUrl: Boolean) =
        showExternalPlayerChooser(playerViewModel.playerData.value.episodes.firstOrNull { it.id == id }?.title ?: "", url, position, isUrl)
}
