package com.welbera.androidiptv.main.preview.controller

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import coil.load
import com.welbera.androidiptv.R
import app.binding.DetailsBinding
import com.welbera.androidiptv.databinding.LiveTvControllerBinding
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.Menu
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.Program
import controls.BaseFragment
import app.preview.controller.ControllerState
import app.preview.controller.LiveControllerViewModel
import dev.cydalor.onplayer.core.PlayerMediaPlayer
import app.converters.buildCatchupUrl
import app.converters.formatDate
import app.converters.formatDuration
import app.converters.formatProgramDate
import app.converters.formatProgramDateSpan
import app.converters.getPercentage
import app.converters.isNonZero
import app.converters.logDebug
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import player.preview.LivePlayerViewModel
import ui.main.PlaybackMode
import ui.main.PlaylistViewModel
import app.main.AppViewModel
import app.ui.collectLatestIn
import app.ui.collectLatestWhenStarted as collectLatestWithLifecycle
import app.ui.isDescendantOf
import app.ui.isTablet
import app.ui.openWith as launchExternalPlayer
import app.ui.showCatchupDialog
import app.ui.ticker as tickerFlow
import app.ui.viewBinding
import kotlin.time.Duration.Companion.seconds
import app.repository.getChannel
import com.welbera.androidiptv.main.preview.channelId
import com.welbera.dataprovider.models.catchup
import com.welbera.dataprovider.models.days
import com.welbera.dataprovider.models.getStreamUrl
import com.welbera.dataprovider.models.logo
import com.welbera.dataprovider.models.number

/**
 * A fragment that displays the live TV player controller, including channel information, program details, and playback controls.
 */
class LiveControllerFragment : BaseFragment() {

    // View bindings for the controller and details views.
    private val binding by viewBinding(LiveTvControllerBinding::bind)
    private val detailsBinding: DetailsBinding
        get() {
            // This is bound on each access because the view can be recreated. Touching it before
            // onCreateView, or after the view is destroyed, throws from requireView.
            return DetailsBinding.bind(requireView().findViewById(R.id.details_layout))
        }

    // ViewModels for different aspects of the app.
    private val controllerViewModel: LiveControllerViewModel by viewModels({ requireParentFragment().requireParentFragment() })
    /**
     * This is scoped to the activity, so the controller shares player state with the player
     * fragment instead of holding a copy of its own.
     */
    val playerViewModel: LivePlayerViewModel by activityViewModels()
    private val sharedViewModel: PlaylistViewModel by activityViewModels()
    private val appViewModel: AppViewModel by activityViewModels()

    // Media player whose state drives the play/pause icon.
    lateinit var mediaPlayer: PlayerMediaPlayer

    lateinit var playerLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launcher is registered in onCreate because result launchers must be registered
        // before the fragment reaches STARTED.
        playerLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // Return to preview mode shortly after the external player closes.
            lifecycleScope.launch {
                // The one-second delay gives the host time to resume before the view model
                // switches back to preview mode.
                delay(1000L)
                playerViewModel.setPlaybackMode(PlaybackMode.PREVIEW)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.live_tv_controller, container, false)
    }

    /**
     * Called immediately after onCreateView() has returned.
     * Sets up all the UI elements and click listeners.
     * @param view The View returned by onCreateView().
     * @param savedInstanceState The Bundle saved in the fragment.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Log the parent fragment
        logDebug(this, "Parent Fragment : " + requireParentFragment().requireParentFragment())
        // The controls drive the live player's own player.
        mediaPlayer = (requireParentFragment() as LivePlayerFragment).mediaPlayer
        mediaPlayer.addStateListener { _, _ -> if (getView() != null) onPlayerStateChanged() }

        // Collect the current channel and update the UI.
        controllerViewModel.channel.collectLatestIn(viewLifecycleOwner.lifecycleScope) { channel: Channel? ->
            if (channel == null) return@collectLatestIn
            withContext(Dispatchers.Main) {
                updateChannelInfo(channel)
                // Seeking is enabled only for channels with a nonzero catchup value, because
                // live-only streams cannot be moved in time.
                binding.seekBar.isEnabled = channel.catchup.isNonZero()
            }
        }

        // Update the date text periodically.
        tickerFlow(period = 1.seconds, initialDelay = 0L).collectLatestIn(viewLifecycleOwner.lifecycleScope) {
            withContext(Dispatchers.Main) {
                // The ticker fires right away, then once per second, so the clock shows with no
                // one-second gap.
                binding.dateText.text = formatDate(System.currentTimeMillis(), "EEEEE, " + appViewModel.timeFormat())
            }
        }

        // Show the background spacer only when not on a tablet.
        binding.backgroundSpacer?.isVisible = !isTablet()
        binding.buttonSettings?.setOnClickListener {

        }
        binding.buttonInfo?.setOnClickListener {

        }
        binding.buttonRight?.setOnClickListener {

        }
        binding.buttonMenu?.setOnClickListener {

        }
        binding.buttonSubtitle.setOnClickListener {

        }
        binding.btnCatchup.setOnClickListener {
            lifecycleScope.launch(Dispatchers.IO) {
                // The repository is read on IO and the dialog is shown on Main. The dialog's
                // loader then fetches the programs for the chosen day.
                val result = controllerViewModel.channelRepository.getChannel(playerViewModel.playerState.state.value.channelId)
                val program = playerViewModel.playerState.currentCatchup()?.program
                withContext(Dispatchers.Main) {
                    showCatchupDialog(result, { menu: Menu ->
                        // Load the programs of the chosen day, up to now for today.
                        val daysAgo = menu.days
                        // minusDays is applied before withTimeAtStartOfDay, so the start is
                        // midnight of the chosen day in the default time zone, not a rolling
                        // 24-hour window.
                        val start = DateTime.now().minusDays(daysAgo).withTimeAtStartOfDay()
                        // For today the range stops at the current time, because later programs
                        // have not aired yet; for an earlier day it runs to 23:59:59 of that day.
                        // For example, with days = 2 the range covers the whole calendar day two
                        // days before today.
                        val end = if (daysAgo == 0) DateTime.now() else start.withTime(23, 59, 59, 0)
                        controllerViewModel.epgRepository.programDao.getPrograms(result.id, start.millis, end.millis)
                    }, {
                        app.callbacks2.ActionHandler(9, requireParentFragment())(it); binding.btnCatchup.requestFocus()
                    })
                }
            }
        }
        binding.imagePlayPause.setOnClickListener {

        }
        binding.buttonLeft.setOnClickListener {

        }
        binding.buttonAudio.setOnClickListener {

        }
        binding.buttonBack.setOnClickListener {

        }
        binding.buttonExternalPlayer.setOnClickListener {
            val state = playerViewModel.playerState.state.value
            val user = appViewModel.user
            val server = appViewModel.server
            lifecycleScope.launch(Dispatchers.IO) {
                val channel: Channel = playerViewModel.channelRepository.getChannel(state.channelId)
                val catchup = state.catchup
                // Catchup data is used only when the player is not live and holds a catchup entry.
                // Otherwise the live stream is passed with position 0, so the external player
                // starts at the live edge.
                val playbackInfo = if (!state.isLive && catchup != null) {
                    val program = catchup.program
                    LivePlayerFragment.OpenWithData(
                        program.id,
                        program.title ?: "",
                        buildCatchupUrl(program, user, server, channel.id),
                        catchup.position
                    )
                } else {
                    LivePlayerFragment.OpenWithData(
                        channel.id,
                        channel.name ?: "",
                        channel.getStreamUrl(user, server, "ts"),
                        0L
                    )
                }
                // The launcher needs the main thread, so control returns there after the channel
                // lookup on IO.
                lifecycleScope.launch {
                    withContext(Dispatchers.Main) {
                        // This flag is set on the main thread right before the external player
                        // starts, so the player view model can tell the hand-off apart from an
                        // ordinary pause.
                        playerViewModel.isExternalPlayback = true
                        launchExternalPlayer(
                            playerLauncher,
                            playerViewModel.playlist() as ArrayList<PlayerItem>,
                            playbackInfo.title,
                            playbackInfo.url,
                            playbackInfo.position,
                            playbackInfo.extra
                        )
                    }
                }
            }
        }
        binding.buttonOptions.setOnClickListener {

        }
        // The control bodies (app.preview.controller): play/pause, audio track, programme info, back to live.
        binding.imagePlayPause.setOnClickListener(app.preview.controller.PlayerClickListener(this, 0))
        binding.buttonAudio.setOnClickListener(app.preview.controller.ActionClickListener(this, 0))
        binding.buttonInfo?.setOnClickListener(app.preview.controller.InfoClickListener(this, 0))
        binding.buttonBack.setOnClickListener(app.preview.controller.InfoClickListener(this, 1))

        (binding.seekBar as? AppCompatSeekBar)?.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // Only drags by the user update the view model. Progress set in code from
                // updatePlaybackUi also fires this callback and must not loop back into it.
                if (fromUser) {
                    controllerViewModel.updateProgress(progress)
                }
            }

            // The seek is sent once, when the drag ends, rather than on every step of the drag.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (seekBar != null) {
                    controllerViewModel.seekPercent(seekBar.progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
        })

        binding.imagePlayPause.setOnKeyListener { v, keyCode, event ->
            false
        }

        // Collect the program information and update the UI.
        controllerViewModel.programToShow.collectLatestWithLifecycle(lifecycleScope, viewLifecycleOwner) {
            if (it == null) return@collectLatestWithLifecycle
            withContext(Dispatchers.Main) {
                updateProgramInfo(it)
            }
        }

        // Update playback UI based on the controller's state.
        controllerViewModel.state.collectLatestWithLifecycle(lifecycleScope, viewLifecycleOwner) { state ->
            withContext(Dispatchers.Main) {
                updatePlaybackUi(state)
            }
        }
    }

    override fun onPlayerStateChanged() {
        // On tablets the icon is left to updatePlaybackUi. On other devices mediaPlayer must
        // already be assigned, or the lateinit access throws.
        if (!isTablet()) binding.imagePlayPause.setImageResource(
            if (mediaPlayer.isPlaying()) R.drawable.ic_baseline_pause_24 else R.drawable.ic_baseline_play_arrow_24
        )
    }

    /**
     * Handles a catchup key event.
     * @param keyEvent The KeyEvent to handle.
     * @return `false` if catchup is not available for the current channel, `true` otherwise.
     */
    fun onCatchupKey(keyEvent: KeyEvent): Boolean {
        val value = controllerViewModel.channel.value
        // When no channel is loaded yet, the key is still reported as handled. The toast shows
        // only on key-up so a single press does not show it twice.
        if (value != null && !value.catchup.isNonZero()) {
            if (keyEvent.action == KeyEvent.ACTION_UP) {
                Toast.makeText(requireContext(), "Catchup is not available for this channel", Toast.LENGTH_SHORT).show()
            }
            return false
        }
        return true
    }

    /** The names the control listeners use for the player, the view models and the channel update. */
    val player: PlayerMediaPlayer get() = mediaPlayer
    val liveControllerViewModel: LiveControllerViewModel get() = controllerViewModel
    val mainViewModel: LivePlayerViewModel get() = playerViewModel
    val viewModel: LivePlayerViewModel get() = playerViewModel
    /** Where a short notice (e.g. the new aspect ratio) is shown. */
    val infoView: LiveControllerViewModel get() = controllerViewModel

    fun bindChannel(channel: Channel) = updateChannelInfo(channel)

    /** A key press the D-pad seek acts on: key down while the D-pad is shown. */
    fun isDpadEvent(event: KeyEvent): Boolean =
        event.action == KeyEvent.ACTION_DOWN && controllerViewModel.state.value.isDpadVisible

    /**
     * Updates the channel information in the UI.
     * @param channel The channel to display.
     */
    fun updateChannelInfo(channel: Channel) {
        binding.channelNumber.text = channel.number.toString()
        binding.channelName.text = "${channel.number} - ${channel.name}"
        binding.imgChannelLogo.load(channel.logo) {
            placeholder(2131230915)
            error(2131230911)
        }
        binding.btnCatchup.isVisible = channel.catchup == 1
        detailsBinding.imgCatchupChannelLogo.load(channel.logo)
        detailsBinding.imgLiveIndicator.isVisible = channel.catchup == 1
    }

    /**
     * Updates the program information in the UI.
     * @param program The program to display.
     */
    private fun updateProgramInfo(program: Program) {
        binding.programTitleBottom.text = program.title
        detailsBinding.titleText.text = program.title

        val date = "${formatProgramDate(program, appViewModel.timeFormat())} - ${
            formatProgramDateSpan(
                program,
                appViewModel.timeFormat()
            )
        }"
        detailsBinding.yearText.text = date
        detailsBinding.genreText.text = program.description
    }

    /**
     * Updates the playback UI based on the controller's state.
     * @param state The current state of the controller.
     */
    private fun updatePlaybackUi(state: ControllerState) {
        binding.layoutBottom.isVisible = state.isControlsVisible
        detailsBinding.root.isVisible = state.isProgramInfoVisible
        // While program info is visible, a running catchup replaces the program shown, so the
        // details match what is playing rather than the live schedule.
        if (state.isProgramInfoVisible) {
            val catchup = playerViewModel.playerState.state.value.catchup
            if (catchup != null) {
                controllerViewModel.showProgram(catchup.program)
            }
        }
        binding.backgroundSpacer?.isVisible = state.isBackgroundVisible
        // The top bar stays up while either the controls or the program info are visible.
        binding.topLayout.isVisible = state.isControlsVisible || state.isProgramInfoVisible
        binding.subtitleText.text = state.subtitle
        binding.subtitleText.isVisible = state.subtitle.isNotEmpty()
        binding.infoText.text = state.info
        binding.playingTimeText.text = formatDuration(state.playingTime)
        binding.totalTimeText.text = formatDuration(state.totalTime)
        binding.infoText.isVisible = state.info.isNotEmpty()
        binding.imagePlayPause.setImageResource(
            if (state.isPlaying) R.drawable.ic_baseline_pause_24 else R.drawable.ic_baseline_play_arrow_24
        )
        (binding.seekBar as? ProgressBar)?.progress = getPercentage(state.totalTime, state.playingTime)
        // Both bars get the same percentage of playingTime against totalTime. For example, 30
        // minutes into a 60-minute program gives 50.
        detailsBinding.progressBar.progress = getPercentage(state.totalTime, state.playingTime)
        if (state.isControlsVisible) {
            // Keep focus inside the bottom controls once they are shown.
            val focused = binding.root.findFocus()
            // Focus is moved only when it sits outside the bottom controls, so moving between
            // buttons is not reset on every state update.
            if (!focused.isDescendantOf(binding.layoutBottom)) {
                binding.imagePlayPause.requestFocus()
            }
        } else {
            // Focus is cleared when the controls are hidden, so key presses do not reach invisible
            // buttons.
            binding.root.clearFocus()
        }
        if (!isTablet()) {
            // This runs on every state emission on phones, so the channel shown follows the
            // player's current channelId.
            controllerViewModel.loadChannel(playerViewModel.playerState.state.value.channelId)
        }
    }

}
