/*
 * Plays live and catch-up video in a fragment, connecting an injected PlayerCore to three view
 * models: the activity-scoped preview model, the parent fragment's controller model and a local
 * playlist model. onViewCreated attaches the video view and then subscribes to flows and
 * listeners. Channel selection, playlist refreshes, settings changes and player completion all
 * lead into the companion's startPlaybackIfReady, which launches playMedia once the playlist has
 * items. Controller events flow the other way: play/pause, stop, reload, percentage seeks and
 * accumulated seek deltas become player or preview-model calls, mostly on the main dispatcher. The
 * player is stopped and released on pause and on destroy.
 */
package com.welbera.androidiptv.main.preview

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.converters.logDebug
import app.ui.accumulate
import app.ui.collectInOwnerScope
import app.ui.collectInScope
import app.ui.collectLatestWhenStarted
import app.ui.isPlaying
import app.ui.isTablet
import app.ui.viewBinding
import com.welbera.androidiptv.R
import com.welbera.androidiptv.databinding.FragmentLivePlayerBinding
import com.welbera.dataprovider.models.Channel
import dagger.hilt.android.AndroidEntryPoint
import dev.cydalor.onplayer.core.PlayerCore
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.preview.controller.LiveControllerViewModel as PlayerViewModel
import shared.SharedViewModel
import ui.main.PlaybackMode
import ui.main.PlaylistViewModel
import player.preview.playMedia

@AndroidEntryPoint
class LivePlayerFragment : PreviewBaseFragment() {

    /**
     * The binding reads the layout inflated in onCreateView, so it is usable only once the view
     * exists, from onViewCreated on.
     */
    val binding by viewBinding(FragmentLivePlayerBinding::bind)

    val previewViewModel: PreviewViewModel by activityViewModels()
    val playlistViewModel: PlaylistViewModel by viewModels()
    /**
     * Scoped to the parent fragment, so this fragment and its parent share one controller model;
     * requireParentFragment throws if the fragment is not nested.
     */
    val playerViewModel: PlayerViewModel by viewModels({ requireParentFragment() })
    private val sharedViewModel: SharedViewModel by activityViewModels()

    lateinit var pickerLauncher: ActivityResultLauncher<Intent>

    @Inject
    lateinit var mediaPlayer: PlayerCore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity result launchers must be registered before the fragment is started, so this
        // happens in onCreate. The result callback ignores whatever the other app returns.
        pickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_live_player, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The same stop-then-release pair also runs in onPause.
        mediaPlayer.stop()
        mediaPlayer.release()
    }


    override fun onPause() {
        super.onPause()

        mediaPlayer.stop()
        mediaPlayer.release()
    }
    override fun onResume() {
        super.onResume()
        // When loaded is true, the preview first tries collapseFullscreen. If that returns false,
        // the fragment leaves the screen, popping the back stack when it has entries and
        // navigating up otherwise.
        if (previewViewModel.loaded) {
            if (!previewViewModel.collapseFullscreen()) {
                if (parentFragmentManager.backStackEntryCount > 0) {
                    parentFragmentManager.popBackStack()
                } else {
                    findNavController().navigateUp()
                }
            }
        } else {
            startPlaybackIfReady(this)
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        logDebug("Parent Fragment : ${requireParentFragment()}")
        // The video view is attached before any playback starts. The state listener copies every
        // player state into videoState, and the collector further down forwards that to the
        // controller as a playing flag.
        mediaPlayer.setVideoView(binding.videoView)
        mediaPlayer.addStateListener { state, _ -> previewViewModel.videoState.value = state }
        // Cleared on each view creation, so the next onResume tries to start playback instead of
        // leaving the screen.
        previewViewModel.loaded = false
        binding.apply {
            // Only the fullscreen case is set here. The playbackModeState collector below
            // recomputes visibility for every mode and hides the back button only in fullscreen on
            // a tablet.
            if (previewViewModel.playbackModeState.value == PlaybackMode.FULLSCREEN) {
                ivBack.isVisible = !isTablet
            }
            ivBack.setOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            // A view keeps a single touch listener, so this one is replaced by the listener set
            // later in this method.
            videoView.setOnTouchListener { _, _ -> false }
        }

        playerViewModel.selectedChannel.collectInScope(viewLifecycleOwner.lifecycleScope) { channel: Channel? ->
            if (channel == null) return@collectInScope
            withContext(Dispatchers.Main) {
                previewViewModel.playChannel(channel)
            }
        }

        // Item, refresh, archive and live changes restart playback through the same readiness
        // check. Program and position changes only reveal the controls in fullscreen, and
        // time-shift changes do nothing.
        previewViewModel.setOnItemChangedListener {
            startPlaybackIfReady(this)
        }
        previewViewModel.setOnProgramChangedListener {
            showFullscreenControls()
        }
        previewViewModel.setOnPositionChangedListener {
            showFullscreenControls()
        }
        previewViewModel.setOnRefreshChangedListener {
            startPlaybackIfReady(this)
        }
        previewViewModel.setOnArchiveChangedListener {
            startPlaybackIfReady(this)
        }
        previewViewModel.setOnTimeShiftChangedListener { }
        previewViewModel.setOnLiveChangedListener {
            startPlaybackIfReady(this)
        }

        previewViewModel.videoState.collectInOwnerScope(lifecycleScope, viewLifecycleOwner) { state ->
            withContext(Dispatchers.Main) {
                playerViewModel.updatePlaybackState(state.isPlaying())
            }
        }

        previewViewModel.screenOn.collectLatestWhenStarted(lifecycleScope, viewLifecycleOwner) { screenOn ->
            withContext(Dispatchers.Main) {
                binding.videoView.keepScreenOn = screenOn
            }
        }

        // Each playlist update switches to the latest playlist state
        playlistViewModel.playlistFlow
            .flatMapLatest { previewViewModel.playlistManager.state }
            .filter { it.channelId != -1 }
            .collectInOwnerScope(lifecycleScope, viewLifecycleOwner) { state ->
                withContext(Dispatchers.Main) {
                    // States with channelId -1 never reach onStateRefreshed. With flatMapLatest,
                    // each new playlist emission cancels the previous subscription to the manager
                    // state and starts a fresh one.
                    previewViewModel.onStateRefreshed(state)
                }
            }

        previewViewModel.playlistManager.state
            .filter { it.program != null }
            .collectInOwnerScope(lifecycleScope, viewLifecycleOwner) { state ->
                withContext(Dispatchers.Main) {
                    // Only states with a program reach the controller, so a state without one
                    // leaves the controller on the last program it received.
                    playerViewModel.setState(state)
                }
            }

        sharedViewModel.settings.observe(viewLifecycleOwner) {
            // Any settings change reruns the readiness check, which returns early while the sync
            // playlist or the current item is still null.
            startPlaybackIfReady(this)
        }

        previewViewModel.playbackModeState.collectInOwnerScope(lifecycleScope, viewLifecycleOwner) { mode ->
            withContext(Dispatchers.Main) {
                binding.ivBack.isVisible = mode != PlaybackMode.FULLSCREEN || !isTablet
            }
        }

        previewViewModel.aspectRatio.collectInOwnerScope(lifecycleScope, viewLifecycleOwner) { ratio ->
            withContext(Dispatchers.Main) {
                binding.videoView.setAspectRatio(ratio)
            }
        }

        mediaPlayer.setOnCompletionListener {
            startPlaybackIfReady(this)
        }
        // Returning false leaves the touch unconsumed, so the click listener below still fires.
        // Both paths reveal the controls in fullscreen.
        binding.videoView.setOnTouchListener { _, _ ->
            showFullscreenControls()
            false
        }
        binding.videoView.setOnClickListener {
            showFullscreenControls()
        }

        playerViewModel.playPauseEvents.collectInOwnerScope(lifecycleScope, viewLifecycleOwner) {
            withContext(Dispatchers.Main) {
                togglePlayPause()
            }
        }

        playerViewModel.stopEvents.collectInOwnerScope(lifecycleScope, viewLifecycleOwner) {
            withContext(Dispatchers.Main) {
                mediaPlayer.stop()
            }
        }

        previewViewModel.stopRequests.collectInOwnerScope(lifecycleScope, viewLifecycleOwner) {
            withContext(Dispatchers.Main) { mediaPlayer.stop() }
        }
        previewViewModel.externalPlayerRequests.collectInOwnerScope(lifecycleScope, viewLifecycleOwner) {
            // The request is passed on to the controller's open-with flow, which the launcher
            // collector below handles.
            playerViewModel.openWithRequests.emit(Unit)
        }

        playerViewModel.replayEvents.collectInOwnerScope(lifecycleScope, viewLifecycleOwner) {
            withContext(Dispatchers.Main) {
                startPlaybackIfReady(this@LivePlayerFragment)
            }
        }

        playerViewModel.reloadEvents.collectInOwnerScope(lifecycleScope, viewLifecycleOwner) {
            previewViewModel.reloadChannel()
            // After reloading, the controller's playing flag is refreshed from the current
            // videoState instead of waiting for the next state change.
            playerViewModel.updatePlaybackState(previewViewModel.videoState.value.isPlaying())
        }

        // Each info event restarts collection of the playlist state. After the first event, every
        // later program, null included, is pushed to the controller.
        playerViewModel.infoEvents
            .flatMapLatest { previewViewModel.playlistManager.state }
            .map { it.program }
            .collectInOwnerScope(lifecycleScope, viewLifecycleOwner) { program ->
                playerViewModel.setProgram(program)
            }

        playerViewModel.openWithRequests
            .let { PlaybackSourceFlow(it, this@LivePlayerFragment) }
            .filterNotNull()
            .collectInOwnerScope(lifecycleScope, viewLifecycleOwner) { data ->
                withContext(Dispatchers.Main) {
                    try {
                        // The stream URL is offered to other apps through ACTION_VIEW, after null
                        // values from PlaybackSourceFlow have been dropped. If no installed app
                        // can handle it, the exception is logged and nothing else happens.
                        pickerLauncher.launch(Intent(Intent.ACTION_VIEW, Uri.parse(data.url)))
                    } catch (e: ActivityNotFoundException) {
                        logDebug("No app can open the stream: $e")
                    }
                }
            }

        // Seek to a percentage of the current catch-up program
        playerViewModel.seekPercent.collectInOwnerScope(lifecycleScope, viewLifecycleOwner) { percent ->
            val state = previewViewModel.playlistManager.state.value
            // Percentage seeks apply only to catch-up programs that have a program set.
            if (!state.isCatchup) return@collectInOwnerScope
            val program = state.program ?: return@collectInOwnerScope
            val (position, duration) = withContext(Dispatchers.Main) { program.playbackWindow() }
            // For example, a duration of 3600 at percent 25 gives a target of 900. From position
            // 600 the preview seeks by 300; from position 1200 it seeks by -300.
            val target = duration * percent / 100
            withContext(Dispatchers.Main) {
                previewViewModel.seekBy(target - position)
            }
        }

        playerViewModel.catchupPercent.collectInOwnerScope(lifecycleScope, viewLifecycleOwner) { percent ->
            val state = previewViewModel.playlistManager.state.value
            if (!state.isCatchup) return@collectInOwnerScope
            val program = state.program ?: return@collectInOwnerScope
            val (_, duration) = withContext(Dispatchers.Main) { program.playbackWindow() }
            // Unlike the relative seek above, this ignores the current position and seeks the
            // program straight to the target, so percent 50 of a duration of 3600 goes to 1800.
            val target = duration * percent / 100
            withContext(Dispatchers.Main) {
                previewViewModel.seekProgram(program, target)
            }
        }

        // Seek deltas are summed up as long as the result stays inside the program
        playerViewModel.seekDeltas.accumulate({ offset, delta ->
            val newOffset = delta + offset
            val state = previewViewModel.playlistManager.state.value
            // Outside catch-up, or when there is no program, the running offset stays unchanged.
            if (!state.isCatchup) return@accumulate offset
            val program = state.program ?: return@accumulate offset
            val (position, duration) = withContext(Dispatchers.Main) { program.playbackWindow() }
            val target = position + newOffset
            // A delta is kept only while position plus the new offset stays between 0 and
            // duration. With position 100, duration 300 and offset 150, a delta of 60 gives a
            // target of 310, so it is rejected and the offset stays 150. A delta of -60 gives 190
            // and is accepted.
            if (0L > target || target > duration) offset else newOffset
        }) { offset ->
            val program = previewViewModel.playlistManager.state.value.program ?: return@accumulate
            withContext(Dispatchers.Main) {
                playerViewModel.showSeekPreview(offset, program)
            }
        }.collectLatestWhenStarted(lifecycleScope, viewLifecycleOwner) { offset ->
            val state = previewViewModel.playlistManager.state.value
            // On a channel that is not in catch-up, the offset is not applied and the controls are
            // shown instead. Otherwise the program seeks to the accumulated offset.
            if (state.channelId != -1 && !state.isCatchup) {
                withContext(Dispatchers.Main) {
                    showFullscreenControls()
                }
                return@collectLatestWhenStarted
            }
            val program = state.program ?: return@collectLatestWhenStarted
            withContext(Dispatchers.Main) {
                previewViewModel.seekProgram(program, offset)
            }
        }

        // Any key passed to the root view's handler reveals the controls in fullscreen. The
        // handler then returns false.
        binding.root.keyHandler = {
            showFullscreenControls()
            false
        }
    }

    override fun onPreviewSelected() {
        // Each selection steps the aspect ratio, which reaches the video view through the
        // aspectRatio collector.
        previewViewModel.cycleAspectRatio()
        if (previewViewModel.playbackModeState.value == PlaybackMode.FULLSCREEN) {
            playerViewModel.showControls()
        }
    }

    /** The name other screens use for the preview's view model. */
    val viewModel: PreviewViewModel get() = previewViewModel

    /**
     * A no-argument shortcut to the companion's readiness check, for callers that hold the
     * fragment.
     */
    fun startPlaybackIfReady() = startPlaybackIfReady(this)

    /** While playing in the foreground, counts as activity for the stale-playback overlay. */
    fun onPreCreate() = previewViewModel.refreshUpdateTime()

    fun togglePlayPause() {

        // The player's own isPlaying decides the branch, and the controller's playing flag is set
        // to match the call just made.
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
            playerViewModel.setPlaying(false)


        } else {
            // Resuming calls play, so playback continues from where it was paused.
            mediaPlayer.play()
            playerViewModel.setPlaying(true)
        }



    }

    val player get() = mediaPlayer
    val controllerViewModel get() = playerViewModel
    fun showController() = playerViewModel.showControls()

    /**
     * Controls are forced visible only in fullscreen; other modes are left alone.
     */
    fun showFullscreenControls() {
        if (previewViewModel.playbackModeState.value == PlaybackMode.FULLSCREEN) {
            playerViewModel.setControlsVisible(true)
        }
    }



    /**
     * Data passed from PlaybackSourceFlow to the open-with launcher. Only url is read here, and
     * resume defaults to true.
     */
    data class OpenWithData(
        val id: Int,
        val name: String,
        val url:String,
        val position:Long,
        val resume :Boolean=true
    ) {
        /** The names the controls use for the name and the resume flag. */
        val title: String get() = name
        val extra: Boolean get() = resume
    }
    companion object {



        /**
         * All playback starts in this fragment go through this check. It returns early when the
         * playlist settings lack a sync playlist or current item, or when the state's playlist
         * manager is null or has no items. Otherwise it shows the controls in fullscreen and
         * launches playMedia in the fragment's lifecycle scope, not the view's.
         */
        fun startPlaybackIfReady(fragment: LivePlayerFragment) {
            // The state is read once on entry, so playMedia runs on this snapshot even if the
            // manager state changes before the coroutine starts.
            val state = fragment.previewViewModel.playlistManager.state.value
            if (fragment.playlistViewModel.settings.syncPlaylist() == null ||
                fragment.playlistViewModel.settings.currentItem() == null
            ) return

            val itemsFlow = state.playlistManager?.items
            if (itemsFlow.isNullOrEmpty()) return

            fragment.showFullscreenControls()
            fragment.lifecycleScope.launch { state.playMedia( fragment) }
        }

    }


}
