package app.details

import androidx.lifecycle.MutableLiveData
import app.coroutines.ErrorHandler
import app.data.ContentCache
import app.data.ContentRepository
import app.data.ContentSource
import app.data.ContentTracker
import app.details2.DetailsState
import app.ui.AppSettings

abstract class ContentViewModel(
    handler: ErrorHandler,
    val settings: AppSettings? = null,
    repository: ContentRepository,
    cache: ContentCache? = null,
    source: ContentSource,
    tracker: ContentTracker? = null
) : DetailsState(handler, settings, repository, cache, source, tracker) {
    /**
     * Holds no value until first set; observers get nothing before then.
     */
    val visibilityState = MutableLiveData<Boolean>()

}
