package app.apps

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.converters.ResourceResult
import app.details.ContentViewModel
import app.repository.ErrorHandler
import app.repository.LoginRepository
import app.repository.SectionRepository
import com.welbera.dataprovider.models.AppItem
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class AppsViewModel(
    errorHandler: ErrorHandler,
    val repository: SectionRepository,
    loginState: LoginRepository,
    handler: CoroutineExceptionHandler
) : ContentViewModel(errorHandler, loginState, handler) {

    val apps : MutableLiveData<List<AppItem>> = MutableLiveData()

    fun loadApps() {
        // Failures thrown inside getApps go to exceptionHandler; only a returned non-success
        // status reaches the error message below.
        viewModelScope.launch(exceptionHandler) {
            val result = repository.getApps()
            if (result.status == ResourceResult.Status.SUCCESS) {
                // A successful result with null data still publishes an empty list, so observers
                // get a value on every success.
                apps.i(result.data ?: emptyList())
            } else {
                errorMessage.i("Error getting apps")
            }
        }
    }

}
