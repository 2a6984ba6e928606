package app.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Zero and any negative id other than -1 fall through to favorites.
 */
suspend fun ChannelRepository.channelIds(categoryId: Int): List<Int> {
    return withContext(Dispatchers.IO) {
        // positive ids select one category, -1 selects all, anything else the favorites
        when {
            categoryId > 0 -> channelDao.getStreamIdsByCategory(categoryId)
            categoryId == -1 -> channelDao.getAllStreamIds()
            else -> channelDao.getFavoriteStreamIds()
        }
    }
}
