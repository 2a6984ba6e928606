/*
 * Repository helpers for the player screens: saving history, looking up programmes by stream id,
 * live category menus, channel lookups that fail when missing, and watch-status writes.
 * ProgramRepository first resolves a stream id to its channel's EPG id through the channel DAO,
 * then queries the programme DAO with that id. An unknown channel or a null EPG id gives an empty
 * list. Both updateStatus overloads run on the IO dispatcher and insert a status row stamped with
 * the current time.
 */
package app.repository

import app.channel.ChannelDao2
import app.channel.ProgramDao
import app.network.AuthInterceptor
import app.ui.AppSettings
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.History
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.MovieStatus
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.SeriesInfo
import com.welbera.dataprovider.models.SeriesStatus
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.settings.models.MenuItem
import com.welbera.dataprovider.models.Menu
import kotlinx.coroutines.withContext

// Repository members the player screens use.

/** The watch history (DI hands the EpgDao over the history DAO); the players add what they play to it. */
typealias PlaybackRepository = EpgDao
typealias SeriesInsertDao = EpgDao

suspend fun EpgDao.saveHistory(history: History) = dao.insert(history)

/** Programmes of a channel by its stream id (the programme table is keyed by the channel's EPG id). */
class ProgramRepository(
    settings: AppSettings,
    authInterceptor: AuthInterceptor,
    private val programs: ProgramDao,
    private val channelDao: ChannelDao2
) : BaseRepository(settings, authInterceptor) {

    // Its calls reach the outer class's DAOs, because StreamPrograms is an inner class.
    val programDao = StreamPrograms()
    val dataSource get() = programs

    inner class StreamPrograms {
        suspend fun getPrograms(streamId: Int, start: Long, end: Long): List<Program> =
            epgId(streamId)?.let { programs.getProgramsInRange(it, start, end) } ?: emptyList()

        /**
         * Same as getPrograms.
         */
        suspend fun getProgramsBetween(streamId: Int, start: Long, end: Long) = getPrograms(streamId, start, end)
    }

    suspend fun programs(streamId: Int): List<Program> =
        epgId(streamId)?.let { programs.getProgramsByChannel(it) } ?: emptyList()

    // Takes the EPG id directly, without the stream lookup, and asks for the one-millisecond
    // window starting now; the first programme the DAO returns is used, or null.
    suspend fun currentProgram(epgChannelId: String): Program? {
        val now = System.currentTimeMillis()
        return programs.getProgramsInRange(epgChannelId, now, now + 1).firstOrNull()
    }

    // Each programme query costs a channel lookup first.
    private suspend fun epgId(streamId: Int) = channelDao.findChannelResult(streamId)?.epgChannelId
}

/** The live categories as menu entries; locked ones only when includeLocked. */
fun CategoriesRepository.observeCategories(includeLocked: Boolean): Flow<List<Menu>> =
    (if (includeLocked) categoryDao.getCategoriesByType("live") else categoryDao.getUnlockedCategories("live"))
        .map { list -> list.map { MenuItem(it.categoryId, it.categoryName) } }

/**
 * checkNotNull throws IllegalStateException with "No channel <id>" when the lookup gives null.
 */
suspend fun ChannelRepository.getChannel(id: Int): ChannelResult = checkNotNull(channelWithId(id)) { "No channel $id" }

suspend fun ChannelRepository.fetchChannel(id: Int): ChannelResult = getChannel(id)

suspend fun WatchStatusRepository.updateStatus(movieId: Int, position: Long, status: String) = withContext(Dispatchers.IO) {
    // The row is keyed by the movie id and carries the position, the status and the time of this
    // write.
    movieDao.insert(MovieStatus(movieId).also {
        it.position = position
        it.status = status
        it.updatedAt = Date()
    })
}

suspend fun WatchStatusRepository.updateStatus(seriesId: Int, episodeId: Int, position: Long, status: String) =
    withContext(Dispatchers.IO) {
        // Series progress is keyed by series and episode, so each episode keeps its own position.
        seriesDao.insert(SeriesStatus(seriesId, episodeId).also {
            it.position = position
            it.status = status
            it.updatedAt = Date()
        })
    }

/**
 * Passes the nullable result on unchanged.
 */
suspend fun RemoteRepository.fetchMovieInfo(id: Int): MovieInfo? = getMovieInfo(id)

/**
 * Throws when the loader gives null, whereas getSeriesInfo hands that null to its caller.
 */
suspend fun RemoteRepository.fetchSeriesInfo(id: Int): SeriesInfo =
    checkNotNull(SeriesInfoLoader(this, id).load()) { "No series $id" }
