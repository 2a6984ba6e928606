/*
 * View model for the programme guide. selectedIdFlow holds the chosen group, and guideRows
 * restarts paging whenever it changes; mapItem turns each channel result into a row with a day of
 * programmes. It marks which player item is the default. Favourite, recording and reminder calls
 * are forwarded to addFavorite, removeFavorite, loadRecording and setReminder together with this
 * view model, and reportChannel goes to report.
 */
package guide

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import android.app.Application
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.recording.RecordingRepository
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.repository.ChannelRepository
import app.repository.CollectionInsertDao
import app.repository.ProgramRepository
import app.repository.RemoteRepository
import app.channel.ReminderDao
import app.ui.AppSettings
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Program
import com.welbera.epg.EPGViewer
import com.welbera.recording.db.Recording
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow

class GuideViewModel(
    application: Application,
    val
    settings: AppSettings, val repository: ChannelRepository, val epgRepository: ProgramRepository,
    val favoritesRepository: CollectionInsertDao,
    val recordingRepository: RecordingRepository,
    val reminderDao: ReminderDao,
    val remoteRepository: RemoteRepository,
    val handler: CoroutineExceptionHandler,
) : AndroidViewModel(application) {


    /**
     * Starts at -1 (all channels). Each new value makes flatMapLatest cancel the previous group's
     * paging.
     */
    val selectedIdFlow = MutableStateFlow(-1)

    init {
        MutableLiveData<Any?>()
        MutableLiveData<Any?>()
    }

    /**
     * isDefault is set in place on each item by comparing its package name with the default
     * player's, and getDefaultPlayer is called once per item.
     */
    fun markSelectedItems(): List<PlayerItem> {
        val players = settings.getPlayerItems().map { item ->
            item.apply {
                isDefault = settings.getDefaultPlayer().packageName == item.packageName
            }
        }
        return players

    }

    /**
     * groupId returns the same MutableStateFlow as selectedIdFlow, so writing to it switches
     * guideRows.
     */
    val appSettings get() = settings
    val context: Application get() = getApplication()
    val launchContext get() = handler
    val groupId get() = selectedIdFlow
    /**
     * Recomputed on every access, because this is a getter.
     */
    val playerItems get() = markSelectedItems()

    /** Guide rows of the selected group (-1 all channels, 0 favourites), one per channel. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val guideRows = selectedIdFlow.flatMapLatest { group -> flow { GuideFlatMapLatest(this@GuideViewModel).transform(this, group) } }

    /** A guide row: the channel with its programmes from the one airing now to a day ahead. */
    suspend fun mapItem(item: Any): Any = (item as ChannelResult).let {
        // The window runs from now to now + 86,400,000 ms (24 hours). For example, now = 1,000
        // queries 1,000 to 86,401,000. An item that isn't a ChannelResult throws
        // ClassCastException.
        val now = System.currentTimeMillis()
        EPGViewer.EpgListItem(it, epgRepository.dataSource.getPrograms(it.epgChannelId, now, now + 86_400_000))
    }

    suspend fun favoriteChannel(channelId: Int): Unit = addFavorite(this, channelId)

    suspend fun unfavoriteChannel(channelId: Int): Unit = removeFavorite(this, channelId)

    /**
     * This resolves to the two-argument loadRecording(program, this), not to this member.
     */
    suspend fun loadRecording(program: Program?): Recording? = loadRecording(program, this)

    suspend fun setReminder(channel: Channel, program: Program): Unit = setReminder(this, channel, program)

    /**
     * Unlike the calls above, report receives only the channel data, without this view model.
     */
    suspend fun reportChannel(channelId: Int, name: String, message: String): Unit = report(channelId, name, message)
}
