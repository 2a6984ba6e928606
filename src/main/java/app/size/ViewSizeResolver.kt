/*
 * Resolves a view's size. It returns the size from getCachedSize when there is one, and otherwise
 * suspends on a pre-draw listener that holds the continuation. Equality and hash use both the view
 * and subtractPadding.
 */
package app.size

import android.view.View
import kotlinx.coroutines.suspendCancellableCoroutine

class ViewSizeResolver<T : View>(
    override val view: T,
    override val subtractPadding: Boolean,
) : ViewBound<T> {

    override suspend fun resolveSize(): Size {

        // Use the known size, otherwise wait for the view to be laid out.
        return getCachedSize() ?: suspendCancellableCoroutine { continuation ->
            val viewTreeObserver = view.viewTreeObserver
            val preDrawListener = ViewPreDrawListener(
                resolver = this,
                viewTreeObserver = viewTreeObserver,
                continuation = continuation,
            )
            viewTreeObserver.addOnPreDrawListener(preDrawListener)

            // If the caller is cancelled, the listener is removed from the captured observer while
            // that observer is alive, and otherwise from the view's current observer.
            continuation.invokeOnCancellation(
                CancellationHandler(this, viewTreeObserver, preDrawListener)
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ViewSizeResolver<*> &&
            view == other.view &&
            subtractPadding == other.subtractPadding
    }

    override fun hashCode() = view.hashCode() * 31 + subtractPadding.hashCode()
}
