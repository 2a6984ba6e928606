package app.errors

import com.bugsnag.android.Bugsnag
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** The app's coroutine exception handler: prints the error and reports it to Bugsnag. */
class ErrorHandlerWrapper(key: CoroutineContext.Key<CoroutineExceptionHandler>) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        // Before Bugsnag is started the error is only printed, not reported.
        if (Bugsnag.isStarted()) Bugsnag.notify(exception)
    }
}
