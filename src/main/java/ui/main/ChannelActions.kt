/*
 * Dispatches one single-argument callback to three unrelated actions chosen by mode, casting owner
 * and extra to the types that mode expects. Mode 0 applies a NavigationEvent to MainFragment's two
 * child fragment slots in one transaction and then moves focus. Mode 1 plays a guide program on a
 * channel. Any other mode, such as 2 used by the default decoder dialog in SettingsActions, stores
 * the decoder choice. A mismatched owner or extra throws ClassCastException at the cast, and
 * invoke always returns Unit.
 */
package ui.main

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.binding.MainFragmentBinding
import app.converters.deliverResult
import app.navigation.NavigationEvent
import app.ui.dialog3.ContextMenuDialog
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Menu
import com.welbera.dataprovider.models.Program
import guide.GuideFragment
import settings.SettingsFragment

class ChannelActions(
    private val owner: Fragment,
    private val extra: Any?,
    private val mode: Int
) : (Any?) -> Any? {
    override fun invoke(param: Any?): Any? {
        when (mode) {
            0 -> {
                val navEvent = param as NavigationEvent?
                val fragment = owner as MainFragment
                val binding = extra as MainFragmentBinding
                // A null event does nothing, not even clearing the pending transaction.
                if (navEvent != null) {
                    // Cleared before the event is applied, so the view model no longer holds this
                    // event once it is acted on.
                    fragment.viewModel.pendingTransaction.value = null
                    val navigation = navEvent.navigation
                    val content = navEvent.content
                    // Focus moves to the content pane only when both class slots are null, meaning
                    // the event replaces no fragment. If either slot has a class, focus goes to
                    // navContent after the commit instead.
                    val focusContent = navigation.first == null && content.first == null

                    val transaction = fragment.childFragmentManager.beginTransaction()
                    // raw container view ids of the two fragment slots
                    val navigationClass = navigation.first
                    if (navigationClass != null) {
                        @Suppress("UNCHECKED_CAST")
                        transaction.replace(2131362465, navigationClass as Class<out Fragment>, navigation.second as Bundle?)
                    }
                    val contentClass = content.first
                    if (contentClass != null) {
                        @Suppress("UNCHECKED_CAST")
                        transaction.replace(2131362119, contentClass as Class<out Fragment>, content.second as Bundle?)
                    }
                    if (focusContent) {
                        binding.content.requestFocus(View.FOCUS_RIGHT)
                    }
                    // Entries added here are what MainBackCallback pops before it falls back to
                    // the exit dialog.
                    if (navEvent.addToBackStack) {
                        transaction.addToBackStack(null)
                    }
                    transaction.commit()
                    // The focus request is posted to a later main-thread message rather than made
                    // while the commit is still pending.
                    if (!focusContent) {
                        binding.navContent.post { binding.navContent.requestFocus() }
                    }
                }
            }
            1 -> {
                val program = param as Program
                val fragment = owner as GuideFragment
                val channelResult = extra as ChannelResult
                fragment.playProgram(channelResult, program, true)
            }
            else -> {
                val menu = param as Menu
                val fragment = owner as SettingsFragment
                val dialog = extra as ContextMenuDialog
                // Menu id 1 stores HARDWARE, and every other id, including 2 for Software, stores
                // SOFTWARE. Both branches dismiss the dialog and then reload the settings
                // preferences.
                if (menu.id == 1) {
                    fragment.viewModel.preferences.store.preference("default_decoder").deliverResult("HARDWARE")
                    dialog.dismiss()
                    fragment.refreshPreferences()
                } else {
                    fragment.viewModel.preferences.store.preference("default_decoder").deliverResult("SOFTWARE")
                    dialog.dismiss()
                    fragment.refreshPreferences()
                }
            }
        }
        return Unit
    }
}
