/*
 * Routes a click by action, and casts target to the type each case expects. Action 0 passes an
 * alert's dialog and index 1 to its second-button callback; 1 dismisses a list picker; 2 reports a
 * theme preview's dismissal; 3 leaves a player screen. Any other action walks up the parent
 * fragments to the first LivePlayerFragment and opens a subtitle-track dialog for its player,
 * doing nothing if there is none.
 */
package app.ui.dialog3

import android.view.View
import androidx.fragment.app.Fragment
import app.ui.showSubtitleTrackDialog
import app.themes.preview.ThemePreviewDialog
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment
import app.ui.picker.ListPickerDialog
import androidx.navigation.fragment.findNavController
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import player.PlayerFragment

class SecondaryClickListener(
    val action:Int,
    val target: Fragment
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when(action) {
            0->{
                (target as AlertDialogFragment).onButton2Click?.invoke(target.dialog, 1)
            }
            1->{
                (target as ListPickerDialog).dismiss()
            }
            2->{
                (target as ThemePreviewDialog).onDismissed?.invoke(target)
            }
            3->{
                (target as PlayerFragment).apply {
                    // Pops the parent manager's back stack when it has entries; otherwise
                    // navigates up in the navigation graph.
                    if (parentFragmentManager.backStackEntryCount > 0) parentFragmentManager.popBackStack()
                    else findNavController().navigateUp()
                }
            }
            else->{
                (target as LiveControllerFragment).run { generateSequence(parentFragment) { it.parentFragment }.filterIsInstance<LivePlayerFragment>().firstOrNull()?.let { showSubtitleTrackDialog(it.mediaPlayer) } }
            }
        }
    }
}
