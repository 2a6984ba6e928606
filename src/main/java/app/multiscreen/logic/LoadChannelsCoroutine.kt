package app.multiscreen.logic

import com.welbera.androidiptv.multiscreen.MultiscreenViewModel
import kotlinx.coroutines.flow.first
import app.settings.models.MenuItem

/**
 * Picks a channel list by category id, publishes it once to viewModel.channels as MenuItem entries
 * and returns that list. Ids above zero select that category's channels; -1, and also 0 and any
 * other negative id, select favourites.
 */
suspend fun LoadChannelsCoroutine(viewModel: MultiscreenViewModel, categoryId: Int) = when {
    categoryId > 0 -> viewModel.channelRepository.channelDao.observeChannelsByCategory(categoryId)
    categoryId == -1 -> viewModel.channelRepository.channelDao.observeFavoriteChannels()
    else -> viewModel.channelRepository.channelDao.observeFavoriteChannels()
}.first {
    // A channel with a null name gets an empty label, and returning true makes first stop after
    // the first emission.
    viewModel.channels.emit(it.map { channel -> MenuItem(channel.id, channel.name ?: "") })
    true
}
