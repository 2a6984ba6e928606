package app.multiscreen.logic

import androidx.lifecycle.Observer
import app.ui.SingleLiveEvent

/**
 * Forwards a value to the wrapped observer only if the event is still marked pending.
 */
class SingleEventObserver<T>(
    private val event: SingleLiveEvent<T>,
    private val observer: Observer<in T>
) : (T) -> Unit {

    override fun invoke(value: T) {
        // Deliver only once per pending value
        if (event.pending.compareAndSet(true, false)) {
            observer.onChanged(value)
        }
    }
}
