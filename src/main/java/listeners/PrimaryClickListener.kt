package listeners

import android.view.View
import app.binding.DualPlayerBinding
import com.welbera.androidiptv.multiscreen.MultiscreenFragment

/**
 * The primary pane's twin of app.multiscreen.items.ItemClickListener: a first click focuses the
 * primary video, a click while it holds focus opens the category picker for pane 1.
 */
class PrimaryClickListener(
    private val binding: DualPlayerBinding,
    private val fragment: MultiscreenFragment,
    private val kind: Int // the merged-listener kind of the primary pane
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The first click only moves focus; picking a category needs the video to be focused
        // already.
        if (binding.primaryVideo.hasFocus()) {
            fragment.selectCategory(1)
        } else {
            binding.primaryVideo.requestFocus()
        }
    }
}
