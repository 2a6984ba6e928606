/*
 * Removes the channel id from the "live" favorites in the view model's repository.
 */
package guide

suspend fun removeFavorite(
    viewModel: GuideViewModel,
    channelId: Int,
) {
    viewModel.favoritesRepository.removeFavorite("live", channelId)
}
