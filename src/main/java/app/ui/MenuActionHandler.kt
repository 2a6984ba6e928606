/*
 * Provides one menu callback whose behaviour is chosen by variant, with target and extra cast to
 * the types that variant needs. Variant 0 selects a media track from a context-menu item and
 * closes the dialog. Variants 1 and 2 run saveWith on a channel or movie store from a
 * non-suspending call by starting a suspend lambda on the caller's continuation. Any other variant
 * stores the time_format preference and refreshes the settings screen.
 */
package app.ui

import com.welbera.dataprovider.models.Menu
import app.channel.ChannelDao2 as AppDatabase
import app.channel.MovieDao as MovieStore
import app.repository.ChannelSaver
import app.repository.MovieSaver
import app.settings.models.ContextMenu
import app.converters.TimeFormat
import app.ui.dialog3.ContextMenuDialog
import app.converters.update
import settings.SettingsFragment
import dev.cydalor.onplayer.core.MediaPlayer
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class MenuActionHandler(
    private val target: Any?,
    private val variant: Int,
    private val extra: Any?
) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return when (variant) {
            0 -> {
                val contextMenu = item as ContextMenu
                val mediaPlayer = target as MediaPlayer
                val dlg = extra as ContextMenuDialog
                val id = contextMenu.id
                // An id of -1 passes null to selectTrack; any other id is passed as its string,
                // for example 3 becomes "3".
                if (id == -1) {
                    mediaPlayer.selectTrack(null)
                } else {
                    mediaPlayer.selectTrack(id.toString())
                }
                dlg.dismiss()
                Unit
            }
            1 -> {
                // Here the argument is the continuation of a suspending caller.
                @Suppress("UNCHECKED_CAST")
                val continuation = item as Continuation<Any?>
                val engine = target as AppDatabase
                val saver = extra as ChannelSaver
                // Returns either the lambda's result or COROUTINE_SUSPENDED, which tells the
                // suspended caller to wait until its continuation is resumed.
                suspend { engine.saveWith(saver) }.startCoroutineUninterceptedOrReturn(continuation)
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val continuation = item as Continuation<Any?>
                val engine = target as MovieStore
                val saver = extra as MovieSaver
                suspend { engine.saveWith(saver) }.startCoroutineUninterceptedOrReturn(continuation)
            }
            else -> {
                val settingsFragment = target as SettingsFragment
                val dlg = extra as ContextMenuDialog
                val menu = item as Menu
                // Menu id 1 stores the twelve-hour format and every other id the twenty-four-hour
                // one, saved as the enum's name.
                if (menu.id == 1) {
                    val prefs = settingsFragment.viewModel.prefs
                    prefs.store.preference("time_format").update(TimeFormat.TWELVE.name)
                    dlg.dismiss()
                    settingsFragment.refreshPreferences()
                } else {
                    val prefs = settingsFragment.viewModel.prefs
                    prefs.store.preference("time_format").update(TimeFormat.TWENTY_FOUR.name)
                    dlg.dismiss()
                    settingsFragment.refreshPreferences()
                }
                Unit
            }
        }
    }
}
