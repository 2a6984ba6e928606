/*
 * Runs a video screen in which a PlayerView, taken lazily from an injected provider, is attached
 * to the layout's videoView in onViewCreated. The MovieController's buttons, gestures and keys are
 * sent to the abstract view model or to dialogs. While the view lives, the view model's progress
 * ticks, aspect ratio, control requests and seek requests are collected, and each switches to the
 * main thread before it touches the player or the views. Seek offsets are added up before one
 * seekBy reaches the player. Each user action restarts a ten-second countdown that hides the
 * controls.
 */
package player

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ui.dialog.BaseDialogFragment
import com.welbera.androidiptv.R
import com.welbera.androidiptv.databinding.FragmentPlayerBinding
import com.welbera.androidiptv.player.catchup.CatchupPlayerViewModel
import com.welbera.androidiptv.views.MovieController
import dev.cydalor.onplayer.core.PlayerView
import app.ui.dialog3.ContextMenuDialog
import app.ui.collectInOwnerScope
import app.ui.collectWithLifecycle
import app.ui.isTablet
import app.ui.accumulate as scanAndDebounce
import app.ui.viewBinding
import java.util.Locale
import java.util.Timer
import javax.inject.Inject
import javax.inject.Provider
import kotlin.math.absoluteValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.main.AppViewModel
import app.settings.models.ContextMenu
import app.ui.dialog2.SettingsViewModel
import app.converters.formatDate
import app.converters.formatOffset
import app.converters.formatTime
import app.converters.progressOf
import app.ui.showAudioTrackDialog
import com.welbera.dataprovider.models.createIntent
import com.welbera.dataprovider.models.end
import com.welbera.dataprovider.models.getId
import com.welbera.dataprovider.models.start

/**
 * Subclasses must supply viewModel and may override the key, position and seek hooks.
 */
abstract class PlayerFragment : BaseDialogFragment() {

    /**
     * Set in onCreate, so showExternalPlayerChooser must not run before then; the launcher's
     * result is ignored.
     */
    lateinit var openWithLauncher: ActivityResultLauncher<Intent>

    var isSeeking: Boolean = false

    var hideTask: ControlsHideTask? = null

    var hideControlsTimer: CountDownTimer? = null

    /**
     * videoPlayer takes a single instance from this provider the first time it is read.
     */
    @Inject
    lateinit var playerProvider: Provider<PlayerView>

    /**
     * Holds the pending hide so resetHideControlsTimer can cancel it, which keeps at most one
     * countdown alive.
     */
    var hideControlsJob: Job? = null

    /**
     * Defaults to the abstract viewModel, so overriding one does not change the other.
     */
    open val playerViewModel: PlayerViewModel get() = viewModel
    /**
     * Not delegated with by, so this is the Lazy itself and callers read it through value.
     */
    val appViewModel = activityViewModels<AppViewModel>()
    val catchupViewModel by viewModels<CatchupPlayerViewModel>()
    private val settingsViewModel by viewModels<SettingsViewModel>()

    /**
     * Cancelled in onDestroy, which also discards any task still scheduled on it.
     */
    val timer = Timer()

    val binding by viewBinding(FragmentPlayerBinding::bind)

    /**
     * Cached on first read, so it keeps the controller of the view that existed at that moment.
     */
    val movieController: MovieController by lazy {
        binding.controller
    }
    val playerControls get() = movieController

    val videoPlayer: PlayerView by lazy {
        playerProvider.get()
    }

    /**
     * Double taps and horizontal flings seek, and a single tap shows hidden controls.
     */
    val gestureDetector =
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

            override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                seekFromTap(e.x)
                return true
            }

            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                // Compares horizontal travel in pixels with vertical speed; e.g. a start at x 100
                // and an end at x 400 give 300, which beats a velocityY of -200, so the seek is
                // chosen from the start point.
                if ((e2.x - e1!!.x).absoluteValue > velocityY.absoluteValue) {
                    seekFromTap(e1.x)
                    return true
                }
                return false
            }

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // Phones only; tablets get their controls through controlsRequests.
                if (!isTablet() && !movieController.isControlsVisible()) {
                    movieController.showControls()
                    resetHideControlsTimer() // Re-start the timer
                }
                return true
            }
        })

    /**
     * The right half seeks 5000 ms forward, and the left half or the exact centre seeks back; with
     * a width of 1080, x 540 is not above 540, so it goes back.
     */
    private fun seekFromTap(x: Float) {
        if (x > resources.displayMetrics.widthPixels / 2) {
            viewModel.seekBy(5000L)
            resetHideControlsTimer() // Re-start the timer on user action
        } else {
            viewModel.seekBy(-5000L)
            resetHideControlsTimer() // Re-start the timer on user action
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here because AndroidX requires result launchers to be registered before the
        // fragment starts.
        openWithLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {}
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return FragmentPlayerBinding.bind(inflater.inflate(R.layout.fragment_player, container, false)).root
    }

    /**
     * Observers are removed here, before super.onDestroyView, while viewLifecycleOwner is normally
     * still available.
     */
    override fun onDestroyView() {
        appViewModel.value.event.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    /**
     * The player is stopped on every pause and released when the fragment is destroyed. The lazy
     * videoPlayer keeps the same instance afterward, so the same object is used again on resume.
     */
    override fun onPause() {
        super.onPause()
        videoPlayer.stop()
    }

    /**
     * Cancels the timer and releases the player before the base class tears down.
     */
    override fun onDestroy() {
        timer.cancel()
        videoPlayer.release()
        super.onDestroy()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {

            // Each tick reads the player's position and duration on the main thread, passes the
            // position to the view model, and refreshes the labels and the progress bar.
            viewModel.progressTicks.collectWithLifecycle(lifecycleScope, viewLifecycleOwner) {
                withContext(Dispatchers.Main) {
                    val position = videoPlayer.position
                    val duration = videoPlayer.duration
                    viewModel.updatePosition(position)
                    val controller = movieController
                    controller.setPlayingTime(formatTime(position))
                    val program = catchupViewModel.program.value
                    // Without a stream duration, a catch-up shows the length of its program
                    val totalTime = if (program != null && duration < 0L) {
                        val length = program.end - program.start
                        // E.g. a program of 5,400,000 ms gives 1 hour and 90 % 60 = 30 minutes,
                        // shown as "1h30m", while 2,700,000 ms gives 0 hours and "45m".
                        val minutes = length / 60000 % 60
                        val hours = length / 3600000
                        if (hours > 0L) {
                            String.format(Locale.getDefault(), "%dh%02dm", hours, minutes)
                        } else {
                            String.format(Locale.getDefault(), "%02dm", minutes)
                        }
                    } else {
                        formatTime(duration)
                    }
                    controller.setTotalTime(totalTime)
                    controller.setProgress(progressOf(duration, position))
                    controller.setCurrentTime(formatDate(System.currentTimeMillis(), "EEEEE, hh:mma"))
                }
            }

            // Runs in the fragment's scope, not the view's; collectLatest drops a pending apply
            // when a newer ratio arrives.
            lifecycleScope.launch {
                viewModel.aspectRatio.collectLatest { ratio ->
                    withContext(Dispatchers.Main) {
                        videoView.setAspectRatio(ratio)
                    }
                }
            }

            // Tablets only: each request shows the controls and restarts the hide countdown.
            if (isTablet()) {
                viewModel.controlsRequests.onEach {
                    withContext(Dispatchers.Main) {
                        movieController.showControls()
                        resetHideControlsTimer()
                    }
                }.collectInOwnerScope(lifecycleScope, viewLifecycleOwner) { }
            }

            // Seek offsets add up as long as the target stays inside the stream
            viewModel.seekRequests.scanAndDebounce({ total, offset ->
                val newTotal = offset + total
                // The player is read on the main thread so every step checks the current position.
                val (position, duration) = withContext(Dispatchers.Main) {
                    Pair(videoPlayer.position, videoPlayer.duration)
                }
                val target = position + newTotal
                // An offset that would move the target outside 0..duration is dropped; e.g.
                // position 10,000, duration 60,000 and total 45,000 plus an offset of 10,000 give
                // 65,000, so the total stays 45,000.
                if (0L > target || target > duration) total else newTotal
            }) { total ->
                withContext(Dispatchers.Main) {
                    // A running total updates the seek label and keeps the controls up; the
                    // collected total is applied with one seekBy and the label is cleared.
                    movieController.setSeekInfo(
                        (if (total > 0L) "+" else "-") + formatOffset(total) + " / " +
                                formatTime(videoPlayer.position + total)
                    )
                    resetHideControlsTimer()
                }
            }.collectWithLifecycle(lifecycleScope, viewLifecycleOwner) { total ->
                withContext(Dispatchers.Main) {
                    videoPlayer.seekBy(total)
                    movieController.setSeekInfo("")
                }
            }

            videoPlayer.setVideoView(videoView)

            videoView.apply {
                // Focus lets key events reach the key listener set on this view below.
                isFocusable = true
                isFocusableInTouchMode = true
            }

            // The back arrow appears only on phones.
            ivBack.visibility = if (!isTablet()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            ivBack.setOnClickListener {
                requireActivity().onBackPressed()
            }

            // Every player state change is passed to the controller so its play/pause state
            // follows the player.
            videoPlayer.addStateListener { state, _ ->
                controller.setPlayerState(state)
            }

            videoView.onVideoSizeChanged = { videoSize ->
            }

            val touchListener = PlayerTouchListener(this, this@PlayerFragment)
            controller.apply {
                setOnTouchListener(touchListener)

                setOnSeekBackward {
                    viewModel.seekBy(-5000L)
                }

                setOnSeekForward {
                    viewModel.seekBy(5000L)
                }

                setOnPlayPause {
                    videoView.toggle()
                }

                setOnAspectRatio {
                    viewModel.toggleAspectRatio()
                }

                setOnSubtitle {
                    // Builds a TrackOrSeekAction with 0 and invokes it at once.
                    TrackOrSeekAction(this@PlayerFragment, 0)()
                }

                setOnAudio {
                    showAudioTrackDialog(videoPlayer)
                }
            }

            appViewModel.value.event.observe(viewLifecycleOwner) { state ->
            }

            // A new PlayerKeyListener is built for each key event.
            videoView.setOnKeyListener { v, keyCode, event ->
                PlayerKeyListener(binding, this@PlayerFragment).onKey(v, keyCode, event)
            }
            // Loading starts before the controls are refreshed and shown; the hide countdown
            // starts only on later actions or requests.
            viewModel.load()
            updateControlsUi()

            videoPlayer.addPlaybackListener { _, _ ->
            }

            movieController.showControls()
        }
    }

    /**
     * On phones this reloads the view model; on tablets it does nothing.
     */
    override fun dismiss() {
        if (!isTablet()) {
            viewModel.load()
        }
    }

    /**
     * Short-circuits, so handleKeyPress runs only when onKeyDown returns false.
     */
    open fun onKeyPressed(keyCode: Int): Boolean {
        return onKeyDown(keyCode) || handleKeyPress(keyCode)
    }

    /**
     * Cancelling first means only the latest action counts; actions at 0 s and 4 s hide the
     * controls at 14 s.
     */
    fun resetHideControlsTimer() {
        hideControlsJob?.cancel()
        hideControlsJob = lifecycleScope.launch {
            delay(10000)
            withContext(Dispatchers.Main) {
                movieController.binding.apply {
                    controlsLayout.visibility = View.GONE
                    topLayout.visibility = View.GONE
                }
                // Focus goes back to videoView so its key listener gets the remote's keys again.
                binding.videoView.requestFocus()
            }
        }
    }

    abstract val viewModel: PlayerViewModel

    /** The names the player screens use for the player, its controls and their view model. */
    val player: PlayerView get() = videoPlayer
    fun player(): PlayerView = videoPlayer
    fun controller(): MovieController = movieController
    fun getController(): MovieController = movieController
    open val model: PlayerViewModel get() = viewModel
    val playerLauncher: ActivityResultLauncher<Intent> get() = openWithLauncher
    val mediaPlayerProvider: Provider<PlayerView> get() = playerProvider

    /** Key hooks of the subclasses; onKeyPressed asks them first. */
    open fun onKeyDown(keyCode: Int): Boolean = false
    open fun handleKeyPress(keyCode: Int): Boolean = false

    /** Called by the position timers (PlaybackPositionTask, ProgressTimerTask) with the player's position. */
    open fun onPlaybackPosition(position: Long) {}
    open fun onPlaybackProgress(position: Long) {}

    open fun seekTo(position: Long) = viewModel.seekTo(position)

    /**
     * Offers every external player from the view model, with menu ids offset by 100; choosing one
     * launches its intent with this url, title, position and flag, then closes the menu.
     */
    fun showExternalPlayerChooser(
        title: String,
        url: String,
        lastWatch: Long,
        isUrl: Boolean
    ) {
        val menu = ContextMenuDialog()
        menu.title = "Open With"
        val menus = buildList {
            viewModel.externalPlayers().forEachIndexed { _, item ->
                add(
                    ContextMenu(item.getId() + 100, item.name, clickAction = {
                        openWithLauncher.launch(item.createIntent(requireContext(), url, title, lastWatch, isUrl))
                        menu.dismiss()
                    })
                )
            }
        }
        menu.setMenus(ArrayList(menus))
        menu.show(childFragmentManager, null)
    }

    fun updateControlsUi() {
        // Checked first because requireActivity throws when the fragment is detached.
        if (isAdded) {
            requireActivity().runOnUiThread {
            }
        }
    }
}
