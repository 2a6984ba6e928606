package ui

import androidx.leanback.widget.BaseGridView

// leanback 1.0.0 keeps these switches on its package-private GridLayoutManager; the grid's own
// layout manager is that class, so they are reached through it.

/** Whether focus may leave the grid past its first (front) or last (end) item. */
fun BaseGridView.setFocusOutAllowed(throughFront: Boolean, throughEnd: Boolean) =
    callLayoutManager("setFocusOutAllowed", throughFront, throughEnd)

/** Whether focus may leave the grid sideways, past its start or end edge. */
fun BaseGridView.setFocusOutSideAllowed(throughStart: Boolean, throughEnd: Boolean) =
    callLayoutManager("setFocusOutSideAllowed", throughStart, throughEnd)

/**
 * The method is found by name at runtime; if it is absent, the call does nothing and raises no
 * error.
 */
private fun BaseGridView.callLayoutManager(name: String, first: Boolean, second: Boolean) {
    // With no layout manager yet, there is nothing to switch.
    val manager = layoutManager ?: return
    // A plain RecyclerView layout manager set on the grid (the favourites' columns) has no such switch.
    runCatching { manager.javaClass.getMethod(name, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType) }.getOrNull()
        ?.apply { isAccessible = true }
        ?.invoke(manager, first, second)
}
