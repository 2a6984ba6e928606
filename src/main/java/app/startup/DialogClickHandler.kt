/*
 * Handles dialog and menu clicks. Id 0 finishes StartActivity and dismisses the dialog. Any other
 * id treats p0 as a menu position and selects it on the NavigationFragment.
 */
package app.startup

import android.content.DialogInterface
import com.welbera.androidiptv.start.StartActivity
import app.navigation.NavigationFragment

class DialogClickHandler(val id: Int, val onDialogClick: Any) : (Any?, Any?) -> Any? {

    override fun invoke(p0: Any?, p1: Any?): Any? {
        when (id) {
            0 -> (onDialogClick as StartActivity).run {
                finish()
                (p0 as DialogInterface?)?.dismiss()
            }
            else -> (onDialogClick as NavigationFragment).run {
                val v = p0 as Int
                // Clicking the already selected position does nothing. The position is stored
                // before selectMenu runs.
                if (menuAdapter().selectedPosition != v) {
                    menuAdapter().selectedPosition = v
                    selectMenu(v)
                }
            }
        }
        return Unit
    }
}
