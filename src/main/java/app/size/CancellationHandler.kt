package app.size

import android.view.ViewTreeObserver

/**
 * Runs when the waiting coroutine is cancelled and detaches the pre-draw listener.
 */
internal class CancellationHandler(
    private val resolver: ViewBound<*>,
    private val viewTreeObserver: ViewTreeObserver,
    private val preDrawListener: ViewPreDrawListener,

    ) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // Calling removeOnPreDrawListener on an observer that is no longer alive throws, so it is
        // checked first.
        if (viewTreeObserver.isAlive) {
            viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        } else {
            // The original observer is no longer alive, so remove the listener from the view's current one.
            resolver.view.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        }
    }

}
