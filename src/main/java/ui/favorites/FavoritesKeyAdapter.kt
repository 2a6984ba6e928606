/*
 * Routes grid key events and list elements through one callback: a key counts as handled when it
 * returns true, and apply maps each element.
 */
package ui.favorites

import android.view.KeyEvent
import androidx.arch.core.util.Function
import androidx.leanback.widget.BaseGridView

class FavoritesKeyAdapter(
    val callback: (Any?) -> Any?
) : BaseGridView.OnKeyInterceptListener, Function<List<Any?>, List<Any?>> {

    override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
        return callback.invoke(event) as Boolean
    }

    override fun apply(results: List<Any?>): List<Any?> {
        return results.map { callback.invoke(it) }
    }
}
