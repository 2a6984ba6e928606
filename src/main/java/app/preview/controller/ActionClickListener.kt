/*
 * Opens one of two player actions on click, chosen by the action code given at construction. Code
 * 0 opens the audio track dialog for the fragment's player. Any other code cycles the preview
 * aspect in the player view model's scope.
 */
package app.preview.controller

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.ui.showAudioTrackDialog
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment
import kotlinx.coroutines.launch
import player.preview.cyclePreviewAspect

class ActionClickListener(
    private val fragment: LiveControllerFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                fragment.showAudioTrackDialog(fragment.player)
            }
            else -> {
                fragment.playerViewModel.viewModelScope.launch {
                    cyclePreviewAspect(fragment.playerViewModel)
                }
            }
        }
    }
}
