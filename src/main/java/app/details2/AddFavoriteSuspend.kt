package app.details2

import kotlinx.coroutines.CoroutineScope

// Adds an item to the favorites through the view model's favorites repository.
class AddFavoriteSuspend(
    private val viewModel: DetailsViewModel,
    private val itemKey: String,
    private val itemType: Int
) {
    /**
     * The scope is unused; the repository call runs in the caller's coroutine.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        val repository = viewModel.favoriteRepository
        repository.addFavorite(itemKey, itemType)
    }
}
