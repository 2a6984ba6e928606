/*
 * Holds what the live controls show in one ControllerState flow, and passes the controls' requests
 * to the live player through shared flows. Show methods set a flag or text in state and emit to a
 * matching event flow. Collectors started in init debounce those flows and clear the flag once no
 * show has arrived for 5 or 10 seconds. Channel and programme data come from the repository and
 * from playlist states. The alias properties expose the same flows under the names the player
 * reads.
 */
package app.preview.controller

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.converters.getDurationSeconds
import app.converters.isCurrentlyAiring
import app.converters.logDebug
import app.repository.ChannelRepository
import app.repository.ProgramRepository
import app.repository.getChannel
import app.converters.formatOffset
import app.converters.formatTime
import kotlinx.coroutines.launch
import ui.main.PlaylistManager
import app.ui.collectInScope
import app.ui.emitToScope
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.Program
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChangedBy

class LiveControllerViewModel(
    val channelRepository: ChannelRepository,
    val epgRepository: ProgramRepository
) : ViewModel() {
    /**
     * Starts with every overlay hidden, not playing, both times at zero and empty subtitle and
     * info text.
     */
    val state = MutableStateFlow(
        ControllerState(
        false,
        isProgramInfoVisible = false,
        isDpadVisible = false,
        isPlaying = false,
        "",
        0L,
        0L,
        ""
        )
    )
    val currentChannel = MutableStateFlow<Channel?>(null)
    val programToShow = MutableStateFlow<Program?>(null)
    /**
     * Replay 1, two extra slots and DROP_OLDEST mean emit never suspends. Each emission restarts
     * the debounce set up in init, so repeated shows keep the overlay up.
     */
    val showControlsEvent = MutableSharedFlow<Boolean>(
        1,
        2,
        BufferOverflow.DROP_OLDEST
    )
    val showProgramInfoEvent = MutableSharedFlow<Boolean>(
        1,
        2,
        BufferOverflow.DROP_OLDEST
    )
    val showInfoEvent = MutableSharedFlow<Boolean>(
        1,
        2,
        BufferOverflow.DROP_OLDEST
    )
    val showDpadEvent = MutableSharedFlow<Boolean>(
        1,
        2,
        BufferOverflow.DROP_OLDEST
    )
    /**
     * These flows have no replay and no buffer. emit suspends until every current collector has
     * taken the value, and a value sent with no collector is lost.
     */
    val playPauseEvent = MutableSharedFlow<Unit>()
    val seekEvent = MutableSharedFlow<Unit>()
    val channelUpEvent = MutableSharedFlow<Unit>()
    val channelDownEvent = MutableSharedFlow<Unit>()
    val subtitleEvent = MutableSharedFlow<Unit>()
    val audioEvent = MutableSharedFlow<Unit>()
    val pauseEvent = MutableSharedFlow<Unit>()
    val seekPercentProgressEvent = MutableSharedFlow<Int>()
    val seekPercentEvent = MutableSharedFlow<Int>()

    init {
        // Each overlay hides itself once its show events have been quiet for the given time
        showProgramInfoEvent.debounce(5.seconds).collectInScope(viewModelScope) {
            state.value = state.value.copy(
                isProgramInfoVisible = false
            )
        }
        showControlsEvent.debounce(10.seconds).collectInScope(viewModelScope) {
            state.value = state.value.copy(
                isControlsVisible = false
            )
        }
        showInfoEvent.debounce(5.seconds).collectInScope(viewModelScope) {
            state.value = state.value.copy(
                info = ""
            )
        }
        showDpadEvent.debounce(10.seconds).collectInScope(viewModelScope) {
            state.value = state.value.copy(
                isDpadVisible = false
            )
        }
    }

    /**
     * Clears isControlsVisible, not the D-pad flag. setControlsVisible(false) relies on this to
     * hide the controls.
     */
    fun hideDpad() {
        state.value = state.value.copy(isControlsVisible = false)
    }

    /**
     * Clears only the programme card flag and leaves the controls flag as it is.
     */
    fun hideControls() {
        state.value = state.value.copy(isProgramInfoVisible = false)
    }

    /**
     * Showing the controls hides the programme card. The emission restarts the 10-second timer
     * after which init hides the controls.
     */
    fun showControls() {
        state.value = state.value.copy(
            isControlsVisible = true, isProgramInfoVisible = false)
        showControlsEvent.emitToScope(viewModelScope, true)
    }

    fun showDpad() {
        state.value = state.value.copy(isDpadVisible = true)
        showDpadEvent.emitToScope(viewModelScope, true)
    }

    fun showInfo(info: String) {
        state.value = state.value.copy(info = info)
        showInfoEvent.emitToScope(viewModelScope, true)
    }

    /**
     * Example: an airing programme that began 90 s ago gives playingTime 90, and one not airing
     * starts at 0. Both values are in seconds, like totalTime from getDurationSeconds.
     */
    fun showProgram(programToShow: Program) {
        this.programToShow.value = programToShow
        state.value = state.value.copy(
            totalTime = programToShow.getDurationSeconds(),
            playingTime = if (programToShow.isCurrentlyAiring()) {
                (System.currentTimeMillis() - programToShow.startTimestamp) / 1000
            } else 0
        )
    }

    /**
     * The card is shown and the controls hidden whatever show is. With show false nothing is
     * emitted, so the auto-hide does not start and the card stays until hideControls or a later
     * timed show.
     */
    fun showProgramInfo(show: Boolean) {
        state.value = state.value.copy(
            isControlsVisible = false,
            isProgramInfoVisible = true
        )
        logDebug("showProgramInfo: ${state.value.isProgramInfoVisible}")
        if (show) showProgramInfoEvent.emitToScope(viewModelScope, true)
    }

    /** The names the live player uses for the channel and the event flows above. */
    val channel get() = currentChannel
    /** A channel the controls show anew (not the same one again) is the one the live player plays. */
    val selectedChannel get() = currentChannel.distinctUntilChangedBy { it?.id }
    val playPauseEvents get() = playPauseEvent
    val seekPercent get() = seekPercentEvent
    val catchupPercent get() = seekPercentProgressEvent

    // Requests from the controls that the live player carries out.
    val stopEvents = MutableSharedFlow<Unit>()
    val replayEvents = MutableSharedFlow<Unit>()
    val reloadEvents = MutableSharedFlow<Unit>()
    val infoEvents = MutableSharedFlow<Unit>()
    val openWithRequests = MutableSharedFlow<Unit>()
    val seekDeltas = MutableSharedFlow<Long>()

    /**
     * Replaces currentChannel with the repository's answer. selectedChannel passes it on only when
     * the id differs from the last one.
     */
    suspend fun showChannel(id: Int) {
        currentChannel.value = channelRepository.channelWithId(id)
    }

    fun loadChannel(id: Int) {
        viewModelScope.launch { showChannel(id) }
    }

    /** Shows the channel and programme of a playlist state. */
    fun setState(state: PlaylistManager.PlaybackState) {
        // loadChannel finishes later in its own coroutine, so the programme below can appear
        // before the channel.
        loadChannel(state.channel)
        state.program?.let { showProgram(it.program) }
    }

    fun setProgram(program: PlaylistManager.ProgramItem?) {
        program?.let { showProgram(it.program) }
    }

    fun setControlsVisible(visible: Boolean) = if (visible) showControls() else hideDpad()

    fun updatePlaybackState(isPlaying: Boolean) = setPlaying(isPlaying)

    /** Shows a pending seek as "+00:30 / 01:02:03" (offset, then the target in the programme). */
    fun showSeekPreview(offset: Long, program: PlaylistManager.ProgramItem) {
        // A zero offset also gets the minus sign. The target is currentPosition plus offset.
        showInfo((if (offset > 0L) "+" else "-") + formatOffset(offset) + " / " + formatTime(program.currentPosition + offset))
    }

    /** A drag on the seek bar moves the shown time to that share of the programme. */
    fun updateProgress(percent: Int) {
        // Example: totalTime 3600 and percent 25 give playingTime 900. Integer division drops any
        // fraction.
        state.value = state.value.copy(playingTime = state.value.totalTime * percent / 100)
    }

    fun seekPercent(percent: Int) = seekPercentEvent.emitToScope(viewModelScope, percent)

    fun setPlaying(isPlaying: Boolean) {
        state.value = state.value.copy(isPlaying = isPlaying)
    }

    /**
     * Sets both times as given, unlike the percent overload, which derives playingTime from the
     * stored totalTime.
     */
    fun updateProgress(totalTime: Long, playingTime: Long) {
        state.value = state.value.copy(totalTime = totalTime, playingTime = playingTime)
    }

    /** The live screen's mode as the list callbacks read and set it through the controls. */
    val playbackMode = MutableStateFlow(ui.main.PlaybackMode.PREVIEW)
    fun updatePlaybackMode(mode: ui.main.PlaybackMode) { playbackMode.value = mode }
    /** Shows channel [id] and its programme times in the controls. */
    suspend fun updateTimes(id: Int) = showChannel(id)
}
