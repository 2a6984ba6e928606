/*
 * Saves a new category order by numbering categories from their list position and writing them all
 * through the repository.
 */
package app.ui.callbacks

import androidx.lifecycle.viewModelScope
import com.welbera.dataprovider.models.Category
import kotlinx.coroutines.launch
import app.repository.updateAllCategories
import com.welbera.dataprovider.models.order

fun ParentalCategoriesViewModel.updateCategories(list: List<Category>) {
    viewModelScope.launch(handler) {
        // apply mutates and returns each passed Category itself. For example, [A,B,C] gets orders
        // 1, 2 and 3.
        val updatedCategories = list.mapIndexed { index, category ->
            category.apply {
                order = index + 1
            }
        }
        repository.updateAllCategories(updatedCategories)
    }
}
