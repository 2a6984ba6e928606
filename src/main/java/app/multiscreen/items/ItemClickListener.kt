package app.multiscreen.items

import android.view.View
import app.binding.DualPlayerBinding
import com.welbera.androidiptv.multiscreen.MultiscreenFragment

/**
 * Which cast applies depends on kind: 0 needs an AppItemAdapter target and an AppItem payload,
 * anything else a DualPlayerBinding and a MultiscreenFragment; a mismatch throws
 * ClassCastException.
 */
class ItemClickListener(
    val target: Any, // The adapter, or the binding to refocus
    val kind: Int,   // 0 for item clicks, any other value for the multiscreen fragment
    val payload: Any // the AppItem or the fragment
) : View.OnClickListener {
    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> (target as AppItemAdapter).onItemClicked?.invoke(payload as com.welbera.dataprovider.models.AppItem)
            else -> {
                val binding = target as DualPlayerBinding
                val fragment = payload as MultiscreenFragment

                // A first click only moves focus to the secondary video; selectCategory(2) runs
                // only when that view already holds focus.
                if (binding.secondaryVideo.hasFocus()) {
                    fragment.selectCategory(2)
                } else {
                    binding.secondaryVideo.requestFocus()
                }
            }
        }
    }
}
