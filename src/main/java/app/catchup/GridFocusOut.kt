/*
 * Switches focus-out behaviour on a Leanback grid by calling the layout manager's two-boolean
 * methods by name through reflection.
 */
package app.catchup

import androidx.leanback.widget.BaseGridView

// Leanback 1.0 keeps the focus-out switches on the grid's package-private layout manager.
fun BaseGridView.setFocusOutAllowed(throughFront: Boolean, throughEnd: Boolean) =
    callLayoutManager("setFocusOutAllowed", throughFront, throughEnd)

fun BaseGridView.setFocusOutSideAllowed(throughStart: Boolean, throughEnd: Boolean) =
    callLayoutManager("setFocusOutSideAllowed", throughStart, throughEnd)

private fun BaseGridView.callLayoutManager(name: String, first: Boolean, second: Boolean) {
    // When no layout manager is set yet, the call does nothing. An unknown method name throws
    // NoSuchMethodException.
    val manager = layoutManager ?: return
    // isAccessible is needed because the method is declared on a class that is not public, and a
    // reflective call from another package would otherwise be refused.
    manager.javaClass.getMethod(name, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType)
        .apply { isAccessible = true }
        .invoke(manager, first, second)
}
