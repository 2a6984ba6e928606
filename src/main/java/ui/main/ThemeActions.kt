/*
 * Two-mode callback for backdrop and theme changes. Mode 0 refreshes MainFragment's backdrop. Any
 * other mode saves a ThemeManifest picked in the preview dialog, closes the dialog and restarts
 * the app.
 */
package ui.main

import androidx.fragment.app.Fragment
import app.binding.MainFragmentBinding
import app.converters.deliverResult
import app.details.AppDetailsFragment
import app.themes.preview.ThemePreviewDialog
import app.ui.Backdrop
import app.ui.restartApp
import com.welbera.dataprovider.models.ThemeManifest
import player.preview.LivePlayerViewModel

class ThemeActions(
    private val owner: Fragment,
    private val extra: Any?,
    private val mode: Int
) : (Any?) -> Any? {
    override fun invoke(param: Any?): Any? {
        when (mode) {
            0 -> {
                val backdrop = param as Backdrop?
                val fragment = owner as MainFragment
                val binding = extra as MainFragmentBinding

                // A non-null backdrop is ignored while playback is FULLSCREEN, but a null one is
                // always applied. For example, fullscreen with a null backdrop still runs
                // loadBackground and setBackdrop(null).
                if (fragment.channelViewModel.playbackModeState.value != PlaybackMode.FULLSCREEN || backdrop == null) {
                    fragment.loadBackground()
                    binding.backdrop.setBackdrop(backdrop)
                }
                return Unit
            }
            else -> {
                val theme = param as ThemeManifest
                val fragment = owner as AppDetailsFragment
                val dialog = extra as ThemePreviewDialog
                val preferences = fragment.viewModel.preferences
                // With null preferences the theme is not saved, but the dialog is still dismissed
                // and the app restarted.
                if (preferences != null) {
                    preferences.store.preference("selected_theme").deliverResult(theme)
                }
                dialog.dismiss()
                dialog.requireContext().restartApp()
                return Unit
            }
        }
    }
}
