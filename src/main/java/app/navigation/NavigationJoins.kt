package app.navigation

import androidx.leanback.widget.BaseGridView

/** Keeps the list's focused item at [offsetPercent] of its height, aligned as [alignment] (BaseGridView.WINDOW_ALIGN_*) says. */
internal fun setWindowAlignment(grid: BaseGridView, offsetPercent: Float, alignment: Int) {
    // offsetPercent runs from 0 to 100; 50f puts the focus line at mid-height.
    grid.windowAlignment = alignment
    grid.windowAlignmentOffsetPercent = offsetPercent
}
