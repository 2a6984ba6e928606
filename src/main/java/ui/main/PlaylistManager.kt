/*
 * Keeps a list of channel items, each with its programmes and a selected programme index, and
 * tracks which item is current through currentIndex. Each mutating method changes that item, then
 * calls publishState to copy it into the state flow, and fires the matching callback so the owner
 * can react. setPlaylist must run first with a valid index, because every read of the current item
 * throws while the list is empty or the index is -1.
 */
package ui.main

import app.converters.buildLiveUrl
import app.converters.buildTimeshiftUrl
import app.converters.elapsedMillis
import app.converters.isCurrentlyAiring
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.Server
import com.welbera.dataprovider.models.User
import kotlinx.coroutines.flow.MutableStateFlow

class PlaylistManager {
    var items = listOf<PlaylistItem>()
    /**
     * -1 means no item is selected, and _currentItem throws in that case.
     */
    var currentIndex = -1
    val state = MutableStateFlow(PlaybackState.EMPTY)

    /**
     * These callbacks default to no-ops, so a manager with no listeners attached still runs.
     */
    var onChannelSelected: (Int) -> Unit = {}
    var onProgramChanged: (Program) -> Unit = {}
    var onPositionChanged: (Long) -> Unit = {}
    var onRefresh: () -> Unit = {}
    var onArchiveChanged: (Boolean) -> Unit = {}
    var onLiveChanged: () -> Unit = {}

    /**
     * Throws IllegalStateException when the list is empty or the index is -1. An index past the
     * end throws from the list lookup instead.
     */
    private val _currentItem: PlaylistItem
        get() = if (items.isNotEmpty() && currentIndex != -1) {
            items[currentIndex]
        } else {
            error("Playlist is empty")
        }

    /**
     * This is null when programIndex is out of range, for example index 0 on an item with no
     * programmes.
     */
    private val _currentProgram: ProgramItem?
        get() = _currentItem.programs.getOrNull(_currentItem.programIndex)

    fun publishState() {
        state.value = PlaybackState(
            _currentItem.id,
            program = _currentProgram,
            position = _currentProgram?.currentPosition ?: 0,
            programsSize = _currentItem.programs.size,
            isLive = _currentItem.isLive,
            hasArchive = _currentItem.hasArchive,
            playlistManager = this
        )
    }

    fun playNextProgram() {
        // The next programme is taken only if it exists and has started. With 3 programmes and
        // programIndex 2, index 3 fails the size check and nothing happens.
        val currentProgramIndex = _currentItem.programIndex + 1
        if (currentProgramIndex < _currentItem.programs.size && _currentItem.programs[currentProgramIndex].program.startTimestamp <= System.currentTimeMillis()) {
            _currentItem.programIndex = currentProgramIndex
            _currentProgram?.let { onProgramChanged(it.program) }
            // Tests the last published state rather than the item's flag to decide whether to
            // leave live.
            if (state.value.isLive) {
                _currentItem.isLive = false
                onArchiveChanged(false)
            }
            publishState()
        }
    }

    fun enableLive() {
        // The state is published before programIndex moves. If no programme is airing,
        // programIndex keeps its old value.
        _currentItem.isLive = true
        publishState()
        // The loop selects the airing program, so the program reported below is the one on air.
        for ((index, i) in _currentItem.programs.withIndex()) {
            if (i.program.isCurrentlyAiring) {
                _currentItem.programIndex = index
                break
            }
        }
        _currentProgram?.let {
            onProgramChanged(it.program)
        }
        onArchiveChanged(true)
    }

    fun setPosition(position: Long) {
        // startPosition is an offset in milliseconds from the programme's start, and
        // buildStreamUrl uses it. This method does not publish state.
        _currentProgram?.let { it.startPosition = position }
        _currentProgram?.let { it.currentPosition = 0 }
        onPositionChanged(position)
    }

    fun setPlaylist(index: Int, playlist: List<PlaylistItem>) {
        items = playlist
        // The index is not checked here. publishState throws if it is -1 or the list is empty.
        currentIndex = index
        publishState()
        onLiveChanged()
    }

    /**
     * Writes programIndex on the item that channelId names; with several airing programs the last
     * one wins.
     */
    fun setItemPrograms(channelId: Int, programs: List<Program>) {
        // An unknown channelId does nothing and fires no callbacks. If no programme is airing,
        // programIndex keeps its old value, which may point past the new list.
        items.firstOrNull { it.id == channelId }?.let { playlistItem ->
            playlistItem.hasArchive = true
            playlistItem.programs = programs.mapIndexed { index, program ->
                if (program.isCurrentlyAiring) {
                    playlistItem.programIndex = index
                }
                ProgramItem(
                    program,
                    if (program.isCurrentlyAiring) {
                        program.elapsedMillis
                    } else {
                        0
                    }
                )
            }
            publishState()
            onRefresh()
        }
    }

    fun selectChannel(channelId: Int) {
        // Compares each programme's own id with the argument. If there is no match (-1), nothing
        // changes.
        val index = _currentItem.programs.indexOfFirst { it.program.id == channelId }
        if (index != -1) {
            _currentItem.programIndex = index
            _currentProgram?.let { onProgramChanged(it.program) }
            if (state.value.isLive) {
                _currentItem.isLive = false
                onArchiveChanged(false)
            }
            publishState()
        }
    }

    fun currentItem(): PlaylistItem = _currentItem

    fun currentProgram(): ProgramItem? = _currentProgram

    fun next() = playNextProgram()

    data class PlaybackState(
        val channel: Int,
        val program: ProgramItem?,
        val position: Long,
        val programsSize: Int,
        val isLive: Boolean,
        val hasArchive: Boolean,
        val playlistManager: PlaylistManager?
    ) {
        companion object {
            /**
             * The initial value, with channel -1 and no manager attached.
             */
            val EMPTY = PlaybackState(
                channel = -1,
                program = null,
                position = 0,
                programsSize = 0,
                isLive = false,
                hasArchive = false,
                playlistManager = null
            )
        }
    }

    data class ProgramItem(
        val program: Program,
        var startPosition: Long,
        var currentPosition: Long = 0,
        val duration: Long = 0,
    )

    data class PlaylistItem(
        val id: Int,
        var programs: List<ProgramItem> = emptyList(),
        var programIndex: Int = 0,
        var hasArchive: Boolean = false,
        var isLive: Boolean = true
    ) {
        val channelId: Int get() = id

        fun buildStreamUrl(
            user: User,
            server: Server
        ): String {
            // Timeshift starts at startTimestamp plus startPosition, for example 1,000,000 +
            // 30,000 = 1,030,000. programs[programIndex] throws if the list is empty.
            return if (isLive) {
                buildLiveUrl(id, user, server)
            } else {

                programs[programIndex].let {
                    val time = it
                        .program
                        .startTimestamp + it.startPosition
                    buildTimeshiftUrl(
                        it.program,
                        user,
                        server,
                        id,
                        time,
                        it.duration
                    )
                }
            }
        }
    }

}
