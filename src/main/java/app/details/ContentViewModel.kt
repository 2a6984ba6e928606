/*
 * Holds the state shared by content screens on top of DetailsState: a visibility flag that the
 * fragment observes and an error message for the screen, both as LiveData set by subclasses.
 */
package app.details

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineExceptionHandler
import app.data.ContentCache
import app.data.ContentRepository
import app.data.ContentSource
import app.data.ContentTracker
import app.details2.DetailsState
import app.ui.AppSettings

abstract class ContentViewModel(
    handler: CoroutineExceptionHandler,
    val settings: AppSettings? = null,
    repository: ContentRepository,
    cache: ContentCache? = null,
    source: ContentSource,
    tracker: ContentTracker? = null
) : DetailsState(handler, settings, repository, cache, source, tracker) {
    /**
     * Starts with no value, so observers get nothing until one is set.
     */
    val visibilityState = MutableLiveData<Boolean>()
    val preferences: AppSettings? get() = settings

    /**
     * Both secondary constructors forward to the primary one with no cache and no tracker,
     * reordering their arguments into the primary's order.
     */
    constructor(source: ContentSource, repository: ContentRepository, handler: CoroutineExceptionHandler, settings: AppSettings? = null) :
        this(handler, settings, repository, null, source)

    constructor(remote: ContentSource, errorHandler: CoroutineExceptionHandler, settings: AppSettings?, dao: ContentRepository, maxLength: Int) :
        this(errorHandler, settings, dao, null, remote)

    /**
     * Both read the handler property inherited from DetailsState, not the constructor parameter.
     */
    val exceptionHandler get() = handler
    val errorHandler get() = handler
    /** A load failure's message for the screen. */
    val errorMessage = MutableLiveData<String>()
}
