/*
 * Gives player2 the audio when its view gains focus by setting it to full volume and muting
 * player1; MultiscreenAlphaOnFocusListener does the reverse.
 */
package app.multiscreen.logic

import android.view.View
import com.welbera.androidiptv.multiscreen.MultiscreenFragment

class MultiscreenAlphaOffFocusListener(private val fragment: MultiscreenFragment) :
    View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            fragment.player2.setVolume(100f)
            fragment.player1.setVolume(0f)
        }
    }
}
