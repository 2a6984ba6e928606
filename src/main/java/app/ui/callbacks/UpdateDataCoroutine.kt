package app.ui.callbacks

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.repository.getCategories
import app.repository.seriesDao

fun ParentalCategoriesViewModel.updateData(type: Int) {
    viewModelScope.launch(handler) {
        // 1 selects movie categories, 2 series categories, anything else the repository's own
        // list.
        val flow = when (type) {
            1 -> {
                repository.seriesDao.getCategories("movie")
            }

            2 -> {
                repository.seriesDao.getCategories("series")
            }

            else -> repository.getCategories(true)

        }
        // Collects until viewModelScope is cancelled, posting every new list.
        flow.collect {
            categoriesState.postValue(it)
        }
    }
}
