package app.sports.ui

import androidx.leanback.widget.BaseGridView

/** leanback 1.0.0 has no public setter (1.1.0 does): set the flag on the main axis of the grid's own layout manager. */
var BaseGridView.windowAlignmentPreferKeyLineOverLowEdge: Boolean
    get() = mainAxis().let { it.javaClass.getDeclaredMethod("isPreferKeylineOverLowEdge").apply { isAccessible = true }.invoke(it) as Boolean }
    set(value) {
        mainAxis().let {
            it.javaClass.getDeclaredMethod("setPreferKeylineOverLowEdge", Boolean::class.javaPrimitiveType).apply { isAccessible = true }.invoke(it, value)
        }
        // Alignment is applied at layout, so a layout is requested to make the new flag take
        // effect at once.
        requestLayout()
    }

private fun BaseGridView.mainAxis(): Any {
    // Fields and methods are found by their private names; if they are absent, these calls throw.
    val manager = BaseGridView::class.java.getDeclaredField("mLayoutManager").apply { isAccessible = true }.get(this)
    val alignment = manager.javaClass.getDeclaredField("mWindowAlignment").apply { isAccessible = true }.get(manager)
    return alignment.javaClass.getDeclaredMethod("mainAxis").apply { isAccessible = true }.invoke(alignment)
}
