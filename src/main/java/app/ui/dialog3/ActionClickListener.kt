package app.ui.dialog3

import android.view.View
import androidx.fragment.app.Fragment
import app.themes.preview.ThemePreviewDialog
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment
import app.ui.picker.ListPickerDialog

/**
 * The meaning of action depends on the target's type; passing an action that does not match the
 * target fails with a ClassCastException at click time.
 */
class ActionClickListener(
    val action:Int,
    val target: Fragment
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (action) {
            // Button 1 reports index 0 along with the hosting dialog.
            0-> {
                (target as AlertDialogFragment).onButton1Click?.invoke(target.dialog, 0)
            }
            1->{
                (target as ListPickerDialog).onConfirm?.invoke()
            }
            2->{
                (target as ThemePreviewDialog).onManifestLoaded?.invoke(target.manifest)
            }
            3->{
                // Date picker header toggle: switches between calendar and text input
                // MaterialDatePicker's own header toggle: library code the app never reaches.
            }
            // LiveControllerFragment
            else->{
                (target as LiveControllerFragment).viewModel.onActionClick()
            }
        }
    }
}
