package app.multiscreen.logic

import com.welbera.androidiptv.multiscreen.MultiscreenViewModel
import kotlinx.coroutines.flow.collectLatest
import app.repository.observeCategories

/**
 * Keeps viewModel.categories in step with the category repository and passes false when the
 * account is restricted; it suspends for as long as the flow keeps emitting.
 */
suspend fun LoadCategoriesCoroutine(viewModel: MultiscreenViewModel) {
    viewModel.categoryRepository.observeCategories(!viewModel.account.isRestricted).collectLatest {
        viewModel.categories.value = it
    }
}
