/*
 * Loads the app list through `AppsLoader` on the section repository and publishes the outcome as
 * LiveData. The work runs in `viewModelScope` with the inherited `exceptionHandler`, so a thrown
 * exception goes there rather than to `errorMessage`. The fragment observes `apps` and calls
 * `loadApps` once its view exists.
 */
package app.apps

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.converters.ResourceResult
import app.details.ContentViewModel
import app.repository.AppsLoader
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

    /**
     * This has no value until the first successful load, so observers receive nothing before then.
     */
    val apps : MutableLiveData<List<AppItem>> = MutableLiveData()

    /** The focused app's banner and name, for the screen's header; null for anything else. */
    fun getImageName(item: Any?): String? = (item as? AppItem)?.getBanner()
    fun getTitle(item: Any?): String? = (item as? AppItem)?.getName()

    fun loadApps() {
        viewModelScope.launch(exceptionHandler) {
            val result = AppsLoader(repository).load()
            // Every status other than SUCCESS maps to the same fixed error text. A SUCCESS with
            // null data posts an empty list, so observers still get an update.
            if (result.status == ResourceResult.ResultStatus.SUCCESS) {
                // `postValue` delivers to observers later on the main thread. If several posts
                // arrive before delivery, only the last one is seen.
                apps.postValue(result.data ?: emptyList())
            } else {
                errorMessage.postValue("Error getting apps")
            }
        }
    }

}
