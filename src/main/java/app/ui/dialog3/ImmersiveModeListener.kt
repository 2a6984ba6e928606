/*
 * Whenever system UI visibility changes, reapplies the sticky immersive fullscreen flags to the
 * view, ignoring the reported value, so the bars hide again.
 */
package app.ui.dialog3

import android.view.View

class ImmersiveModeListener(val view: View) :
    View.OnSystemUiVisibilityChangeListener {
    override fun onSystemUiVisibilityChange(visibility: Int) {

        view.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                )
    }
}
