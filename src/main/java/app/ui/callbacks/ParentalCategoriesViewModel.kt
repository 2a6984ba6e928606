/*
 * Holds the dialog's state. reorderPosition is the picked row, with -1 meaning none, and
 * categoriesState carries loaded lists. repository and handler are used by the extension functions
 * that load, reorder and toggle categories.
 */
package app.ui.callbacks

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.AppRepository
import app.ui.SingleLiveEvent
import com.welbera.dataprovider.models.Category
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job

class ParentalCategoriesViewModel(
    val repository: AppRepository,
    val handler: CoroutineExceptionHandler
) :
    ViewModel() {
    val reorderPosition = MutableLiveData(-1)
    val categoriesState = SingleLiveEvent<List<Category>>()

    /** The collection updateData runs; the next call cancels it. */
    var collectJob: Job? = null

}
