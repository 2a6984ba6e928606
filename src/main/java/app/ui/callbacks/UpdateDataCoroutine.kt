/*
 * Loads categories for a dialog type by collecting a repository flow and posting each emitted list
 * to categoriesState.
 */
package app.ui.callbacks

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.repository.getCategories
import app.repository.categoryDao

fun ParentalCategoriesViewModel.updateData(type: Int) {
    // Cancelling the earlier job keeps stale lists from a previous type from being posted.
    collectJob?.cancel()
    collectJob = viewModelScope.launch(handler) {
        // Type 1 queries "movie", type 2 queries "series", and any other value uses
        // repository.getCategories(true).
        val flow = when (type) {
            1 -> {
                repository.categoryDao.getCategories("movie")
            }

            2 -> {
                repository.categoryDao.getCategories("series")
            }

            else -> repository.getCategories(true)

        }
        // Collects until viewModelScope is cancelled or updateData is called again, posting every new list.
        flow.collect {
            categoriesState.postValue(it)
        }
    }
}
