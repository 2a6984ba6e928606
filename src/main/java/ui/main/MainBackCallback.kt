/*
 * Handles back presses for MainFragment by mode: mode 0 unwinds the UI one layer per press, and
 * any other mode shows a new-message toast. For mode 0 the order is: close an open sidebar, else
 * collapse fullscreen playback, else move focus into navContent, else pop a child back-stack
 * entry, else ask whether to exit.
 */
package ui.main

import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import app.ui.isDescendantOf
import player.preview.LivePlayerViewModel

class MainBackCallback(
    private val owner: MainFragment,
    private val mode: Int
) : (Any?) -> Any? {
    override fun invoke(param: Any?): Any? {
        when (mode) {
            0 -> {
                val callback = param as OnBackPressedCallback
                if (owner.viewModel.sidebarOpen.value == true) {
                    owner.viewModel.sidebarOpen.value = false
                } else {
                    val playerVm = owner.channelViewModel
                    // A false result from collapseFullscreen lets the press fall through to the
                    // focus and back-stack checks.
                    if (!playerVm.collapseFullscreen()) {
                        val binding = owner.binding
                        val focusedView = owner.requireView().findFocus()

                        if (!focusedView.isDescendantOf(binding.navContent)) {
                            binding.navContent.requestFocus()
                        } else if (owner.childFragmentManager.backStackEntryCount > 0) {
                            // The selection is cleared before the pop, so it is already null when
                            // the previous entry is restored.
                            owner.viewModel.selectedItem.value = null
                            owner.childFragmentManager.popBackStack()
                        } else {
                            owner.showExitDialog()
                        }
                    }
                }
            }
            else -> {
                Toast.makeText(owner.requireContext(), "You have received a new message", Toast.LENGTH_SHORT).show()
            }
        }
        return Unit
    }
}
