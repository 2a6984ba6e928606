package app.viewutil

import android.view.View
import android.view.ViewGroup

// Runs the registered callbacks of this view and of all its descendants, last registered first
fun View.runDetachCallbacks() {
    // Each view is visited before its children, so a parent's callbacks run before those of its
    // descendants.
    descendantViews().forEach { view ->
        val disposables = (view.getTag(R.id.tagDisposableId) ?: DisposableTag().apply {
            view.setTag(R.id.tagDisposableId, this)
        }) as DisposableTag
        // Walks the list from the end, so callbacks run in reverse order of registration.
        for (idx in disposables.callbacks.lastIndex downTo 0) {
            disposables.callbacks[idx].dispose()
        }
    }
}

// Iterate over every view and its descendants. Type of return is sequence so that its lazily evaluated
private fun View.descendantViews(): Sequence<View> {
    return sequence {
        yield(this@descendantViews)
        if (this@descendantViews is ViewGroup) {
            for (idx in 0 until childCount) {
                yieldAll(getChildAt(idx).descendantViews())
            }
        }
    }
}
