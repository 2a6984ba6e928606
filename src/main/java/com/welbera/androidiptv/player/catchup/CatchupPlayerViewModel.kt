/*
 * Holds catchup playback state for one channel and its recent programme guide. updateData loads
 * the channel and the programmes aired between catchupDays ago and now. It finds the requested
 * programme's position in that list and publishes everything as one CatchupPlayerData in
 * playerState. program and currentProgram both read the selected programme from that state, so
 * they stay in step with each update.
 */
package com.welbera.androidiptv.player.catchup

import androidx.lifecycle.viewModelScope
import app.repository.ChannelRepository
import app.repository.ProgramRepository
import app.ui.AppSettings
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Program
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import app.repository.getChannel
import com.welbera.dataprovider.models.catchupDays
import dev.cydalor.onplayer.core.Player
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import player.PlayerViewModel
import ui.main.PlaylistManager

class CatchupPlayerViewModel(
        settings: AppSettings,
        val channelRepository: ChannelRepository,
        val epgRepository: ProgramRepository,
        playlistManager: PlaylistManager
) : PlayerViewModel(settings) {

    /**
     * The start state has an empty list, so currentProgram is null until the first updateData
     * finishes.
     */
    val playerState = MutableStateFlow(CatchupPlayerData(emptyList(), ChannelResult(), 0))

    var isLoading: Boolean = false

    /** The account the timeshift URLs are built from. */
    val appRepository = settings

    /** The programme selected now. */
    val program: StateFlow<Program?> = playerState.map { it.currentProgram }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    fun currentProgram(): Program? = playerState.value.currentProgram

    /** Keeps the playback position the player reports. */
    val progressListener = Player.ProgressListener { position, _ -> updatePosition(position) }

    fun playbackState() = playerState.value

    /**
     * Runs in viewModelScope and returns at once, so the state changes later. If two calls
     * overlap, whichever finishes last sets playerState.
     */
    fun updateData(channelId: Int, programId: Int) {
        viewModelScope.launch {
            val channel = channelRepository.getChannel(channelId)
            // The window reaches back a whole number of days, for example catchupDays = 3 queries
            // from three days before now up to now. Both bounds are passed as epoch milliseconds.
            val from = DateTime.now().minusDays(channel.catchupDays)
            val to = DateTime.now()
            val programs = epgRepository.programDao.getProgramsBetween(channelId, from.millis, to.millis)
            // indexOfFirst gives -1 when programId is not in the window, and getOrNull then makes
            // currentProgram null instead of throwing.
            val index = programs.indexOfFirst { it.id == programId }
            playerState.value = CatchupPlayerData(programs, channel, index)
        }
    }

    data class CatchupPlayerData(val programs: List<Program>, val channel: ChannelResult, val index: Int) {
        /**
         * With three programmes, index 1 selects the second one. Index -1 or 3 yields null.
         */
        val currentProgram: Program? get() = if (programs.isEmpty()) null else programs.getOrNull(index)

        fun currentProgram(): Program? = currentProgram
        val program: Program? get() = currentProgram
    }
}
