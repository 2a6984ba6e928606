/*
 * Looks up a channel by id in the repository and stores whatever it returns in channelData.
 */
package app.home.loaders

import com.welbera.androidiptv.main.home.HomeViewModel

internal suspend fun loadChannel(viewModel: HomeViewModel, itemId: Int) {
    val result = viewModel.channelRepository.channelWithId(itemId)
    viewModel.channelData.value = result
}
