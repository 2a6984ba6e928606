package ui.favorites

import com.welbera.dataprovider.models.Favorite
import com.welbera.dataprovider.models.FavoriteWithData
import com.welbera.dataprovider.models.date
import java.util.Date

internal suspend fun updateFavorites(items: List<FavoriteWithData>, viewModel: FavoritesViewModel) {
    // Store the current list position as the order of each favorite
    val favorites = items.mapIndexed { index, item ->
        val favorite: Favorite = item
        // Order is 1-based, e.g. the third item in the list gets order 3.
        favorite.order = index + 1
        // Every item gets the current time, not only items that moved.
        favorite.date = Date()
        favorite
    }
    // All favorites are written in a single call.
    viewModel.favoritesRepository.updateAllFavorites(favorites)
}
