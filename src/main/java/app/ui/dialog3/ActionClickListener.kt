package app.ui.dialog3

import android.view.View
import androidx.fragment.app.Fragment
import app.themes.preview.ThemePreviewDialog
import com.google.android.material.datepicker.r_2
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment
import picker.ListPickerDialog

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
                (target as r_2<*>).apply {
                    V0.isEnabled = k0().j()
                    T0.toggle()
                    // I0 flips between 0 and 1, so every click alternates the mode.
                    I0 = if (I0 == 1) 0 else 1
                    o0(T0)
                    n0()
                }
            }
            // LiveControllerFragment
            else->{
                (target as LiveControllerFragment).viewModel.onActionClick()
            }
        }
    }
}
