/*
 * Toggles one category's lock in the repository, with failures routed to the view model's handler.
 */
package app.ui.callbacks

import androidx.lifecycle.viewModelScope
import com.welbera.dataprovider.models.Category
import kotlinx.coroutines.launch
import app.repository.toggleLockState

fun ParentalCategoriesViewModel.toggleCategoryLockState(category: Category) {
    viewModelScope.launch(handler) {
        repository.toggleLockState(category)
    }
}
