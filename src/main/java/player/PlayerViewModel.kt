package player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.converters.PlayerOptions
import app.converters.logDebug
import app.repository.PlaybackRepository
import app.ui.AppSettings
import app.ui.FixedRateTimer
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.getId
import com.welbera.dataprovider.models.getPackageName
import dev.cydalor.onplayer.core.VideoView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * This ViewModel is used to manage the player screen's data.
 */
abstract class PlayerViewModel(
    val settings: AppSettings,
    val repository: PlaybackRepository? = null
) : ViewModel() {

    /**
     * Duration of the currently loaded content.
     */
    var duration: Long = 0
        set(value) {
            field = value
            logDebug(this, "Current Duration: $value")
        }

    /**
     * Fixed rate timer flow.
     */
    val playbackState = FixedRateTimer(0)

    /**
     * The players from the settings, without the default player option, each marked
     * whether it is the selected default player.
     */
    val playerItems: List<PlayerItem>
        get() = settings.getPlayerItems()
            .filterNot { it.getId() == PlayerOptions.DEFAULT_PLAYER.id }.map {
                // Changes the items from settings in place, marking each one whose package name
                // matches the default player option.
                it.setIsDefault(settings.getDefaultPlayerOption().getPackageName() == it.getPackageName())
                it
            }

    /**
     * Aspect Ratio of the player
     */
    val aspectRatio = MutableStateFlow(VideoView.AspectRatio.AR_BEST_FIT)

    /**
     *  Shared flow to run seek requests from anywhere within the screen
     */
    val seekRequests = MutableSharedFlow<Long>()

    /**
     * The last update timestamp.
     */
    val lastUpdated = MutableStateFlow<Long>(0)

    /**
     * Seeks to the position on player.
     */
    fun seekTo(time: Long) {
        viewModelScope.launch {
            // With no replay or buffer, emit waits for every subscriber; with none subscribed the
            // value is dropped.
            seekRequests.emit(time)
        }
    }

    /**
     * Sets the last update time to the current time.
     */
    /** One tick a second for the progress display. */
    val progressTicks: Flow<Long> = flow { playbackState.run(this) }

    /** Requests from touch input (tablets) to show the controls. */
    val controlsRequests = MutableSharedFlow<Unit>()

    /** The player's position at the last progress tick, or the position a screen starts from. */
    var position: Long = 0
        @JvmName("storePosition") set

    fun updatePosition(position: Long) {
        this.position = position
    }

    fun setPosition(position: Long) {
        this.position = position
    }

    /** Relative seek; the screen sums the offsets and applies them after a pause. */
    fun seekBy(offset: Long) = seekTo(offset)

    fun toggleAspectRatio() {
        val modes = VideoView.AspectRatio.values()
        aspectRatio.value = modes[(modes.indexOf(aspectRatio.value) + 1) % modes.size]
    }

    fun externalPlayers(): List<PlayerItem> = playerItems

    /** Loads what the screen plays; the subclasses that load anything override it. */
    open fun load() {}

    fun refreshLastUpdate() {
        // Wall-clock milliseconds, so a change to the device clock shifts it.
        lastUpdated.value = System.currentTimeMillis()
    }
}
