package app.ui.dialog2

import android.view.View
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment
import i0.k
import u1.c_2

class FragmentClickListener(private val kind: Int, private val fragment: k) : View.OnClickListener {

    /**
     * Each kind casts fragment to a different type, so kind and fragment must be paired at
     * construction.
     */
    override fun onClick(view: View?) {
        when (kind) {
            0 -> (fragment as SetPinFragment).d0()
            1 -> (fragment as LivePlayerFragment).run {
                // Let the preview handle it first, then pop a child fragment, else navigate up
                if (!previewViewModel.handleBack()) {
                    // Child back stack entries are popped one at a time before leaving this
                    // screen.
                    if (m().E() > 0) {
                        m().Q()
                    } else {
                        c_2.a(this).o()
                    }
                }
            }
            else -> (fragment as LiveControllerFragment).run { viewModel.clickEvent.trigger() }
        }
    }
}
