/*
 * Mirrors a toggle's checked state onto MainFragmentMobile's panel: checked expands it and
 * unchecked collapses it, whichever button fired.
 */
package ui.main

import android.widget.CompoundButton
import com.welbera.androidiptv.main.MainFragmentMobile

class MobileCheckListener(
    private val fragment: MainFragmentMobile
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            fragment.expandPanel()
        } else {
            fragment.collapsePanel()
        }
    }
}
