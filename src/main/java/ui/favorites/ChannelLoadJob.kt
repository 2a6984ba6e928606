/*
 * Fetches a channel by id and posts the result to the view model's channel LiveData.
 */
package ui.favorites

import com.welbera.dataprovider.models.ChannelResult

internal suspend fun loadChannel(viewModel: FavoritesViewModel, channelId: Int) {
    val channelResult: ChannelResult =
        viewModel.channelRepository.getChannel(channelId)
    viewModel.channel.postValue(channelResult)
}
