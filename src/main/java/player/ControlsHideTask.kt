/*
 * Timer task that, only while the fragment is attached, calls updateControlsUi on the UI thread.
 */
package player

import java.util.TimerTask

class ControlsHideTask(private val fragment: PlayerFragment) : TimerTask() {
    override fun run() {
        if (fragment.isAdded) {
            fragment.requireActivity().runOnUiThread { fragment.updateControlsUi() }
        }
    }
}
