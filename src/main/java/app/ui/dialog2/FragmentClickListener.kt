/*
 * Runs one of three fragment actions chosen by kind: closing the PIN dialog, stepping back from
 * the live player, or triggering the controller's click event. The fragment is cast in each
 * branch, so kind and fragment type must agree.
 */
package app.ui.dialog2

import android.view.View
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

class FragmentClickListener(private val kind: Int, private val fragment: Fragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> (fragment as SetPinFragment).dismiss()
            1 -> (fragment as LivePlayerFragment).run {
                // Let the preview handle it first, then pop a child fragment, else navigate up
                if (!previewViewModel.collapseFullscreen()) {
                    if (childFragmentManager.backStackEntryCount > 0) {
                        childFragmentManager.popBackStack()
                    } else {
                        // Reached only when the preview kept nothing to collapse and no child
                        // entry remains to pop.
                        findNavController().navigateUp()
                    }
                }
            }
            else -> (fragment as LiveControllerFragment).run { viewModel.clickEvent.trigger() }
        }
    }
}
