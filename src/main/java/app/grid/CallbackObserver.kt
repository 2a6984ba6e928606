/*
 * Observer whose behaviour depends on type, ignoring null and non-Int values. Type 0 treats owner
 * as a GridFragment and restarts its paged channel query for the given category. Any other type
 * treats owner as a GuideFragment and applies a span count only when it differs from the last one
 * applied.
 */
package app.grid

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.callbacks2.ActionHandler
import guide.GuideFragment

class CallbackObserver(
    val type: Int,
    val owner: Fragment
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                val fragment = owner as GridFragment
                if (value == null) return
                if (value is Int) {
                    val spanCount = value
                    fragment.viewModel.submitSpanCount(spanCount)
                    // submitSpanCount replaces spanState, so the new instance has to be observed
                    // here to get its pages.
                    fragment.viewModel.spanState.observe(
                        fragment.viewLifecycleOwner,
                        Observer(ActionHandler(3, fragment))
                    )
                }
            }
            else -> {
                val fragment = owner as GuideFragment
                if (value == null) return
                if (value is Int) {
                    val currentSpanCount = fragment.lastSpanCount
                    // A stored -1 means nothing has been applied yet; for example, receiving 3
                    // twice applies it only once.
                    if (currentSpanCount == -1 || currentSpanCount != value) {
                        fragment.lastSpanCount = value
                        fragment.applySpanCount(value)
                    }
                }
            }
        }
    }
}
