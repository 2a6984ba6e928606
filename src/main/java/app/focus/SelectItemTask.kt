/*
 * Moves the selection to a position when run, usually after being posted. The value of `kind`
 * decides how `target` is cast: 0 means a selection callback, and any other value means a
 * `RecyclerView`. A target of the wrong type for its kind throws `ClassCastException` in `run`.
 */
package app.focus

import androidx.leanback.widget.BaseGridView
import androidx.recyclerview.widget.RecyclerView
import com.welbera.androidiptv.views.FocusRecyclerView

/**
 * Posted task that moves the selection to [position], either through a
 * [SelectionHelper.Callback] or on a [RecyclerView].
 */
class SelectItemTask(
    private val position: Int,
    private val kind: Int,
    private val target: Any
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as SelectionHelper.Callback).select(position)
            else -> {
                val recyclerView = target as RecyclerView
                when (recyclerView) {
                    is BaseGridView -> recyclerView.setSelectedPosition(position)
                    is FocusRecyclerView -> {
                        recyclerView.setSelection(position)
                    }
                    else -> {
                        // A plain `RecyclerView` can only focus a holder that is currently laid
                        // out. If the position is off screen, the lookup returns null and nothing
                        // happens.
                        recyclerView.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
                    }
                }
            }
        }
    }
}
