package guide

import L7.D_2
import O7.f0_2
import O7.g0_2
import android.app.Application
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.recording.RecordingRepository
import o0.Q_2
import o0.b_2
import app.repository.ChannelRepository
import repository.CollectionInsertDao
import app.repository.ProgramRepository
import repository.RemoteRepository
import repository.SeriesDao
import app.ui.AppSettings

class GuideViewModel(
    application: Application,
    val
    settings: AppSettings, val repository: ChannelRepository, val channelRepository: ProgramRepository,
    val programRepository: CollectionInsertDao,
    val recordingRepository: RecordingRepository,
    val playlistRepository: SeriesDao,
    val userRepository: RemoteRepository,
    val handler: D_2,
) : b_2(application) {


    /**
     * Starts at -1 until a selection is emitted.
     */
    val selectedIdFlow: f0_2<Int> = g0_2.a(-1)

    init {
        Q_2<Any?>()
        Q_2<Any?>()
    }

    /**
     * apply changes the returned items themselves, so the list from getPlayerItems comes back
     * marked rather than copied.
     */
    fun markSelectedItems(): List<PlayerItem> {
        val players = settings.getPlayerItems().map { item ->
            item.apply {
                // Exactly the item whose packageName equals the stored default player gets true;
                // every other item is reset to false.
                isDefault = settings.getDefaultPlayer().get() == item.packageName
            }
        }
        return players

    }

}
