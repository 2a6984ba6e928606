/*
 * Stores the channel id as a "live" favorite through the view model's repository.
 */
package guide

suspend fun addFavorite(
    viewModel: GuideViewModel,
    channelId: Int,
) {
    viewModel.favoritesRepository.insertFavorite("live", channelId)
}
