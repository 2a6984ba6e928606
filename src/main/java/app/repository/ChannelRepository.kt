/*
 * Wraps the channel and programme DAOs so that lookups by id run on the IO dispatcher. The
 * extension functions in this package use channelDao directly.
 */
package app.repository

import app.channel.ChannelDao2
import app.channel.ProgramDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChannelRepository(
    val channelDao: ChannelDao2,
    programDao: ProgramDao
) {
    suspend fun channelWithId(id: Int) = withContext(Dispatchers.IO) {
        channelDao.findChannelResult(id)
    }

    private val programs = programDao

    /** One programme by its id, on the IO dispatcher. */
    suspend fun programWithId(id: Int) = withContext(Dispatchers.IO) { programs.getProgramById(id) }
}
