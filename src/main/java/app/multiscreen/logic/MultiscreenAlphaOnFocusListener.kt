/*
 * Mirror of MultiscreenAlphaOffFocusListener: on focus gain it sets player1 to full volume and
 * mutes player2.
 */
package app.multiscreen.logic

import android.view.View
import com.welbera.androidiptv.multiscreen.MultiscreenFragment

class MultiscreenAlphaOnFocusListener(private val fragment: MultiscreenFragment) :
    View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            fragment.player2.setVolume(0f)
            fragment.player1.setVolume(100f)
        }
    }
}
