/*
 * Plays catch-up programs of one channel from timeshift URLs and lets the user step between them
 * with D-pad left and right. The selection (program list plus index) lives in
 * viewModel.playerState; each emission rebinds the info card at once, and playback restarts only
 * after emissions pause for a second. onResume either replays the current program or leaves the
 * screen while the view model is still loading. The info card is a separately inflated details
 * binding that is moved into the controller's infoLayout when the view is created.
 */
package com.welbera.androidiptv.player.catchup

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import coil.load
import com.welbera.androidiptv.R
import app.binding.DetailsBinding
import app.converters.buildTimeshiftUrl
import app.converters.formatProgramDate
import app.converters.formatProgramDateSpan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.mediasource.MediaSource
import com.welbera.dataprovider.models.logo
import player.CatchupArgs
import player.PlayerFragment

class CatchupPlayerFragment : PlayerFragment() {

    override val viewModel by viewModels<CatchupPlayerViewModel>()

    val args by navArgs<CatchupArgs>()

    /**
     * Lazy on the fragment, so one binding outlives view recreation and is re-attached each time.
     */
    private val details by lazy {
        DetailsBinding.inflate(layoutInflater)
    }

    /**
     * Holds the latest loadCatchupInfo launch so a newer D-pad press cancels the older one.
     */
    private var pendingJob: Job? = null
    /**
     * While true, bindProgramInfo returns without touching the card; each D-pad press resets it to
     * false.
     */
    private var suppressInfo: Boolean = false

    override fun onResume() {
        super.onResume()
        // onViewCreated clears isLoading first, so a freshly created view plays; if the flag is
        // set again by resume time, the fragment pops the back stack, or navigates up when that is
        // empty, instead of playing.
        if (viewModel.isLoading) {
            if (parentFragmentManager.backStackEntryCount > 0) {
                parentFragmentManager.popBackStack()
            } else {
                findNavController().navigateUp()
            }
            return
        }
        playProgram()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.isLoading = false
        controller().apply {
            setOnExternalPlayer {

            }
            setOnInfo {

            }
        }

        // Show the info card on every selection change, start playback once the selection settles
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.playerState
                .onEach {
                withContext(Dispatchers.Main) { bindProgramInfo(it) }
            }.debounce(1000).collectLatest {
                playProgram()
            }
        }

        controller().apply {
            val root = details.rootLayout
            (root.parent as? ViewGroup)?.removeView(root)
            val container = binding.infoLayout
            container.addView(root)
            container.visibility = View.GONE
            // Insets the card by the bottom offset at top and bottom and by the start offset on
            // both sides.
            val lp = (details.rootLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = this@CatchupPlayerFragment.resources.getDimensionPixelSize(R.dimen.bottom_card_offset)
                marginStart = this@CatchupPlayerFragment.resources.getDimensionPixelSize(R.dimen.start_card_offset)
                marginEnd = this@CatchupPlayerFragment.resources.getDimensionPixelSize(R.dimen.start_card_offset)
                bottomMargin = this@CatchupPlayerFragment.resources.getDimensionPixelSize(R.dimen.bottom_card_offset)
            }
            details.rootLayout.layoutParams = lp
        }

        viewModel.viewModelScope.launch {
            CatchupUpdateDataCoroutine(viewModel, args.channelId, args.programId)
        }
    }

    /**
     * Left and right are consumed, and any other key returns false so the caller can handle it.
     */
    override fun onKeyDown(keyCode: Int): Boolean {
        var consumed = true
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                suppressInfo = false
                if (viewModel.playerState.value.index > 0) {
                    if (viewModel.playerState.value.index > 0) {
                        viewModel.playerState.value =
                            viewModel.playerState.value.copy(index = viewModel.playerState.value.index - 1)
                    }
                }
                pendingJob?.cancel()
                pendingJob = lifecycleScope.launch {
                    loadCatchupInfo(this@CatchupPlayerFragment)
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                suppressInfo = false
                // Last valid index: 5 programs give 4, and an empty list gives -1, so right never
                // moves past the end.
                val size = viewModel.playerState.value.programs.size - 1
                if (viewModel.playerState.value.index < size) {
                    if (viewModel.playerState.value.index < size) {
                        viewModel.playerState.value =
                            viewModel.playerState.value.copy(index = viewModel.playerState.value.index + 1)
                    }
                }
                pendingJob?.cancel()
                pendingJob = lifecycleScope.launch {
                    loadCatchupInfo(this@CatchupPlayerFragment)
                }
            }

            else -> {
                consumed = false
            }
        }

        return consumed
    }

    override fun seekTo(position: Long) {
        viewModel.setPosition(position)
        playProgram()
    }

    /**
     * Shows the current program's title, description and date range, hiding the controls while the
     * card is visible.
     */
    private fun bindProgramInfo(data: CatchupPlayerViewModel.CatchupPlayerData) {
        if (suppressInfo) return
        controller().setTitle(data.currentProgram()?.title)
        details.logoImage.let {
            it.load(data.channel.logo)
        }
        details.yearText.text = data.currentProgram()?.title
        details.genreText.text = data.currentProgram()?.description
        details.titleText.text =
            "${data.currentProgram()?.formatProgramDate(appViewModel.value.timeFormat())} - ${
                data.currentProgram()?.formatProgramDateSpan(appViewModel.value.timeFormat())
            }"
        val container = controller().binding.infoLayout
        val controls = controller().binding.controlsLayout
        controls.visibility = View.GONE
        container.visibility = View.VISIBLE
        // Auto-hide the info card after 5 seconds
        container.postDelayed({ container.visibility = View.GONE }, 5000)
    }


    /**
     * Returns without doing anything when user, server or current program is missing; those checks
     * are what the later !! rely on.
     */
    private fun playProgram() {
        if (viewModel.appRepository.user() == null) return
        if (viewModel.appRepository.server() == null) return
        val program = viewModel.playerState.value.currentProgram() ?: return
        // Stops current playback before setting a newly built source, so switching programs never
        // overlaps two streams.
        player().stop()
        player().setMediaSource(MediaSource().apply {
            uri = program.buildTimeshiftUrl(
                viewModel.appRepository.user()!!, viewModel.appRepository.server()!!,
            args.channelId, -1, -1)
            resumeOnError = false
            timeoutMs = 3000L
            keepScreenOn = true
            stallTimeoutMs = 4000L
            showLoading = true
            fullscreen = true
            title = getString(R.string.catch_up)
        })
        player().setOnPlayerEvent {

        }
        // Playback progress is reported to the view model's listener, rebound on every new source.
        player().bindProgress(viewModel.progressListener)
    }
}
