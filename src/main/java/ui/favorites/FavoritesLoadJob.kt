/*
 * Collects the favorites flow, posting each emitted list to favoriteList.
 */
package ui.favorites

import kotlinx.coroutines.flow.collectLatest

internal suspend fun loadFavorites(viewModel: FavoritesViewModel) {
    viewModel.favoritesRepository.getFavorites().collectLatest {
        viewModel.favoriteList.postValue(it)
    }
}
