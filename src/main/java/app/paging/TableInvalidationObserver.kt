/*
 * Adapts Room's invalidation tracker by invoking the supplied callback whenever any observed table
 * changes, ignoring which tables changed.
 */
package app.paging

import androidx.room.InvalidationTracker
import java.util.concurrent.atomic.AtomicBoolean

class TableInvalidationObserver(
    tables: Array<String>,
    @JvmField val onInvalidated: () -> Unit
) : InvalidationTracker.Observer(tables) {
    @JvmField
    val invalidated = AtomicBoolean(false)

    override fun onInvalidated(tables: Set<String>) {
        onInvalidated.invoke()
    }

}
