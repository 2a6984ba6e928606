package player.preview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.converters.PlayerType
import app.converters.isNonZero
import app.converters.logDebug
import app.ui.AppSettings
import app.ui.collectInScope
import app.ui.emitToScope
import app.repository.ChannelRepository
import app.repository.ProgramRepository
import app.repository.channelIds
import app.repository.getChannel
import dev.cydalor.onplayer.core.Player
import kotlinx.coroutines.flow.map
import ui.main.PlaylistManager.PlaybackState as PlaybackState
import com.welbera.androidiptv.main.preview.channelId
import com.bugsnag.android.Bugsnag
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.getId
import com.welbera.dataprovider.models.getPackageName
import dev.cydalor.onplayer.core.VideoView
import ui.main.LoadState
import ui.main.PlaybackMode
import ui.main.PlaylistManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds

class LivePlayerViewModel(
    val settings: AppSettings,
    val channelRepository: ChannelRepository,
    val streamRepository: ProgramRepository,
    val handler: CoroutineExceptionHandler,
    val playlistManager: PlaylistManager
) : ViewModel() {

    val aspectRatio = MutableStateFlow<VideoView.AspectRatio>(VideoView.AspectRatio.AR_MATCH_PARENT)
    val countdown = MutableStateFlow(60.seconds)
    val staleThreshold = 4.hours
    val showOverlay = MutableStateFlow(false)
    val volume = MutableStateFlow(100f)
    var playbackMode = PlaybackMode.PREVIEW
        set(value) { field = value; setPlaybackMode(value) }
    val playbackModeState = MutableStateFlow(playbackMode)
    val loadState = MutableStateFlow(LoadState.INITIAL)
    /**
     * Keeps the latest timestamp for isStale and buffers two more, dropping the oldest so emitting
     * never suspends.
     */
    val updateTimes = MutableSharedFlow<Long>(
        replay = 1,
        extraBufferCapacity = 2,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )


    /** The preview player's state, fed by the fragment; the screen stays on while it plays. */
    val videoState = MutableStateFlow(Player.State.IDLE)
    val screenOn = videoState.map { it == Player.State.PLAYING }

    private var onTimeShiftChanged: () -> Unit = {}

    // The live player's listeners, called by the playlist manager.
    fun setOnItemChangedListener(listener: (Int) -> Unit) { playlistManager.onChannelSelected = listener }
    fun setOnProgramChangedListener(listener: (Program) -> Unit) { playlistManager.onProgramChanged = listener }
    fun setOnPositionChangedListener(listener: (Long) -> Unit) { playlistManager.onPositionChanged = listener }
    fun setOnRefreshChangedListener(listener: () -> Unit) { playlistManager.onRefresh = listener }
    fun setOnArchiveChangedListener(listener: (Boolean) -> Unit) { playlistManager.onArchiveChanged = listener }
    fun setOnTimeShiftChangedListener(listener: () -> Unit) { onTimeShiftChanged = listener }
    fun setOnLiveChangedListener(listener: () -> Unit) { playlistManager.onLiveChanged = listener }

    /** A published playlist state counts as an update for the stale-playback overlay. */
    fun onStateRefreshed(state: PlaybackState) = refreshUpdateTime()

    /** Plays the current item again. */
    fun reloadChannel() = playlistManager.onRefresh()

    fun reload() = reloadChannel()

    fun changePlaybackMode(mode: PlaybackMode) = setPlaybackMode(mode)

    /** Plays the programme with this id from the current channel's list. */
    fun selectProgram(program: Program) = playlistManager.selectChannel(program.id)

    /** Moves within the current programme by offset ms. */
    fun seekBy(offset: Long) {
        val program = playlistManager.state.value.program ?: return
        seekProgram(program, program.currentPosition + offset)
    }

    /** Plays the programme from this position (ms from its start). */
    fun seekProgram(program: PlaylistManager.ProgramItem, position: Long) {
        playlistManager.setPosition(position)
        onTimeShiftChanged()
    }

    /** Set while the stream is handed to an external player. */
    var isExternalPlayback = false

    /** The playlist and its state, as the live controls read them. */
    val playerState: PlaylistManager get() = playlistManager

    fun playlist(): List<PlayerItem> = getPlayerItems()

    var loaded = false
    /**
     * -1000 marks "no group"; playGroup treats that id as a single-channel playlist and never
     * stores it as the current group.
     */
    var currentGroupId: Int = -1000

    /**
     * Each update hides the overlay; it shows again only after four hours pass with no further
     * update.
     */
    init {
        // Hide the overlay on every update and show it once no update came for the stale threshold
        updateTimes
            .onEach { showOverlay.value = false }
            .debounce(staleThreshold)
            .collectInScope(viewModelScope) {
                showOverlay.value = true
            }
        // Seeds the replay cache so isStale has a value to read right after construction.
        updateTimes.emitToScope(
            viewModelScope, System.currentTimeMillis()
        )
    }

    suspend fun isStale(): Boolean {
        val now = System.currentTimeMillis()
        // Reads the value replayed from the shared flow; the emission in init is what fills it.
        val last = updateTimes.replayCache.last()
        // Stale when more than four hours (14,400,000 ms) have passed since the last update.
        return now - last > staleThreshold.inWholeMilliseconds
    }

    override fun onCleared() {}

    fun getPlayerItems(): List<PlayerItem> {
        return settings.players
            .filter {
                // Excluded players are dropped; each remaining one is marked default when its
                // package matches the default player.
                it.getId() != PlayerType.EXCLUDED.id
            }.map {
                it.setIsDefault(
                    settings.defaultPlayer.getPackageName() == it.getPackageName()
                )
                it
            }
    }

    /**
     * Collapse fullscreen mode if we are in it.
     *
     * @return [Boolean] True if the operation was successful and we were in fullscreen.
     */
    fun collapseFullscreen(): Boolean {
        if (playbackModeState.value == PlaybackMode.FULLSCREEN) {
            setPlaybackMode(PlaybackMode.PREVIEW)
            return true
        }
        return false
    }

    fun playChannel(channel: Channel) {
        Bugsnag.leaveBreadcrumb("Trying to play ${channel.name} : ${channel.id}")
        viewModelScope.launch {
            // The channel's category is the group; the channel id goes as the program;
            // updatePrograms also runs right away with -1, so programs may load twice.
            playGroup(channel.categoryId.toInt(), channel, channel.id)
        }
        updatePrograms(channel.id, -1)
    }

    /**
     * Select the previous program of the current item. If it's in live mode
     * it will leave live mode.
     */
    fun selectPrevious() {
        // Does nothing at the first program; leaving live mode happens only after moving back one
        // program.
        val previous = playlistManager.currentItem().programIndex - 1
        if (previous >= 0) {
            playlistManager.currentItem().programIndex = previous
            playlistManager.publishState()
            playlistManager.currentProgram()?.let {
                playlistManager.onProgramChanged(it.program)
            }
            // If we are in live
            if (playlistManager.state.value.isLive) {
                playlistManager.currentItem().isLive = false
                playlistManager.onArchiveChanged(false)
            }
        }

    }

    fun refreshUpdateTime() {
        updateTimes.emitToScope(
            viewModelScope, System.currentTimeMillis()
        )

    }

    fun cycleAspectRatio() {
        val currentOption = aspectRatio.value
        val current = VideoView.AspectRatio.values().indexOf(currentOption)

        // Wraps from the last aspect ratio back to the first; an unknown value gives index -1 and
        // moves to the first.
        val nextIndex = if (current >= VideoView.AspectRatio.values().size - 1) {
            0
        } else {
            current + 1
        }

        aspectRatio.value = VideoView.AspectRatio.values()[nextIndex]
    }

    @JvmName("applyPlaybackMode")
    fun setPlaybackMode(mode: PlaybackMode) {
        logDebug(this, "updatePlaybackMode: $mode")
        playbackModeState.value = mode
    }

    private suspend fun playGroup(groupId: Int, channel: Channel, currentProgram: Int) {
        // Within the same group only the current index moves; a channel not in the list leaves the
        // selection as it is.
        if (groupId == currentGroupId) {
            val index = playlistManager.items.indexOfFirst {
                it.channelId == channel.id
            }
            if (index != -1) {
                playlistManager.currentIndex = index
                playlistManager.publishState()
                playlistManager.onChannelSelected(channel.id)
            }
        } else {
            if (groupId == -1000) {
                playlistManager.setPlaylist(
                    index = 0,
                    playlist = listOf(
                        PlaylistManager.PlaylistItem(
                            channel.id,
                            hasArchive = channel.tvArchive.isNonZero()
                        )
                    )
                )
            } else {
                val channels = channelRepository.channelIds(groupId)
                val index = channels.indexOf(channel.id)
                // Every item takes its own channel's archive flag.
                val channelList = ArrayList(channels.map {
                    PlaylistManager.PlaylistItem(
                        it,
                        hasArchive = channelRepository.getChannel(it).tvArchive.isNonZero()
                    )
                })
                playlistManager.setPlaylist(index, channelList)
                currentGroupId = groupId
            }
        }
        updatePrograms(channel.id, currentProgram)
    }

    fun updatePrograms(channel: Int, currentProgram: Int) {
        viewModelScope.launch {
            val newChannel = channelRepository.getChannel(channel)
            // Channels without archive hold only their current EPG program, or none when there is
            // no EPG id or program.
            if (!newChannel.tvArchive.isNonZero()) {
                playlistManager.currentItem().hasArchive = false
                newChannel.epgChannelId?.let {
                    streamRepository.currentProgram(it)?.let { program ->
                        playlistManager.setItemPrograms(
                            channel, listOf(
                                program
                            )
                        )
                    }
                }
            } else {
                val programs = streamRepository.programs(channel)
                playlistManager.setItemPrograms(channel, programs)
                // Only a positive program selects a channel, so -1 and 0 skip it.
                if (currentProgram > 0) {
                    playlistManager.selectChannel(currentProgram)
                }
            }
        }
    }

    /** Plays [channel] within its group (the guide's play action), selecting [program] when positive. */
    suspend fun play(groupId: Int, channel: Channel, program: Int) = playGroup(groupId, channel, program)

    /** The aspect-ratio button: moves to the next ratio (see playbackState). */
    fun onInfoClick() = cycleAspectRatio()
    val playbackState get() = aspectRatio

    /** Plays the picked channel in the preview (favourites, search results). */
    fun selectChannel(channel: Channel) = playChannel(channel)

    /** Back in fullscreen returns to the preview (true when handled). */
    fun handleBack() = collapseFullscreen()

    /** Next and previous channel of the playlist (wrapping); the player screen starts it. */
    fun channelUp() = stepChannel(1)
    fun channelDown() = stepChannel(-1)

    private fun stepChannel(step: Int) {
        val items = playlistManager.items
        if (items.isEmpty()) return
        val index = ((playlistManager.currentIndex + step) % items.size + items.size) % items.size
        playlistManager.currentIndex = index
        playlistManager.publishState()
        playlistManager.onChannelSelected(items[index].channelId)
        updatePrograms(items[index].channelId, -1)
    }

    /** Requests the live player screen acts on: stop the preview, hand the stream to an external player. */
    val stopRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val externalPlayerRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    fun stop() { stopRequests.tryEmit(Unit) }
    fun openExternalPlayer() { externalPlayerRequests.tryEmit(Unit) }

    /** The mode change under the name the list callbacks use (see [setPlaybackMode]). */
    fun updatePlaybackMode(mode: PlaybackMode) = setPlaybackMode(mode)

    /** Presses of the controller's action button, one event each. */
    val clickEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    fun onActionClick() { clickEvent.tryEmit(Unit) }
}
