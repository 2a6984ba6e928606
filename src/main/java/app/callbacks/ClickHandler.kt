/*
 * Dispatches one callback to one of thirteen behaviours chosen by caseId, so one function type can
 * serve many screens. The constructor fixes caseId and target; each invoke casts target to the
 * type its case expects and p1 to that case's payload, so a mismatched pair fails with
 * ClassCastException. Cases hand the payload to the target's view models, adapters, dialogs or
 * player controls. Any caseId outside 0 to 11 restarts the app from StartActivity, and every call
 * returns Unit.
 */
package app.callbacks

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.apps.AppsFragment
import app.callbacks2.MenuActionHandler
import app.callbacks2.SportsFragment
import app.catchup.CatchupDialog
import app.details2.DetailsState
import app.details2.DetailsFragment
import app.ui.dialog3.ContextMenuDialog
import app.settings.models.MenuItem
import app.navigation.NavigationFragment
import app.runnables.ListUpdate
import settings.SettingsFragment
import app.ui.Event
import ui.main.PlaybackMode
import app.converters.formatDate
import com.welbera.dataprovider.models.archiveDays
import com.welbera.androidiptv.auth.AuthFragment
import com.welbera.androidiptv.main.home.HomeFragment
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment
import com.welbera.androidiptv.player.catchup.CatchupPlayerFragment
import com.welbera.androidiptv.player.local.LocalPlayerFragment
import com.welbera.androidiptv.start.StartActivity
import com.welbera.dataprovider.models.AppItem
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.Menu
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.SeriesResult
import dev.cydalor.onplayer.core.Player
import kotlinx.coroutines.launch
import kotlin.math.min
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class ClickHandler(val caseId: Int, val target: Any) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val absTarget = target
        when (caseId) {
            0 -> {
                (absTarget as AuthFragment)
                absTarget.viewModel.authorize()
            }
            1 -> {
                val item = p1 as Menu
                (absTarget as CatchupDialog)
                // loadPrograms runs in the dialog's lifecycleScope, so the load is cancelled when
                // that lifecycle is destroyed.
                absTarget.lifecycleScope.launch {
                    absTarget.loadPrograms(item)
                }
            }
            2 -> {
                // The pair's first value is the menu that was acted on and its second the entries
                // shown in the context dialog.
                val pair = p1 as Pair<Menu, List<Menu>>
                (absTarget as SportsFragment)
                val dialog = ContextMenuDialog()
                // The selection handler is bound to the same pair, the dialog and the fragment
                // before the dialog is shown.
                dialog.onMenuSelect = MenuActionHandler(pair, dialog, absTarget)
                // toMutableList hands the dialog its own copy, so changes in the dialog do not
                // touch the pair's list.
                dialog.setMenus(pair.second.toMutableList())
                dialog.show(absTarget.childFragmentManager, null)
            }
            3 -> {
                val item = p1 as AppItem
                (absTarget as AppsFragment)
                // postValue lets the open request be delivered from any thread, and the Event
                // wrapper carries the package name.
                absTarget.sharedViewModel.openApp.postValue(Event(item.getPackageName(), null))
                absTarget.detailsViewModel.setDetail(
                    DetailsState.Selection(DetailsState.Type.APP, item)
                )
            }
            4 -> {
                val state = p1 as Player.State
                (absTarget as CatchupPlayerFragment)
                // Only PLAYING shows the playing icon; any other player state is treated as not
                // playing.
                absTarget.movieController.updatePlayPauseIcon(state == Player.State.PLAYING)
            }
            5 -> {
                val result = p1 as SeriesResult?
                (absTarget as DetailsFragment)
                // A null result is ignored, and false is always passed as the second argument.
                result?.let {
                    absTarget.showSeriesMenu(it, false)
                }
            }
            6 -> {
                val state = p1 as Player.State
                (absTarget as LocalPlayerFragment)
                absTarget.movieController.updatePlayPauseIcon(state == Player.State.PLAYING)
            }
            7 -> {
                val result = p1 as MovieResult?
                (absTarget as HomeFragment)
                result?.let {
                    absTarget.showMovieMenu(it, false)
                }
            }
            8 -> {
                val list = p1 as List<Nothing>?
                (absTarget as NavigationFragment)
                // ListUpdate is the commit callback, run only after the adapter has applied the
                // new list.
                absTarget.adapter.submitList(list, ListUpdate(3, absTarget))
            }
            9 -> {
                val list2 = p1 as MutableList<MenuItem>
                val channel = absTarget as Channel
                // Capped at seven, so archiveDays 10 gives 7 and the loop adds eight entries for
                // days 0 to 7; a negative value adds none.
                val channelMenuCount = min(channel.archiveDays, 7)
                // One entry per catch-up day, starting with today
                for (channelMenuIdx in channelMenuCount downTo 0) {
                    // The clock is read again on each pass, so entries near midnight can straddle
                    // a day change.
                    val date = System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS)
                    // With a count of 7, index 7 gives day 0 and index 0 gives day 7, so entries
                    // run from today back to the oldest day.
                    val day = channelMenuCount - channelMenuIdx
                    val subTime = day.toDuration(DurationUnit.DAYS)
                    // For day 2 this is now minus 48 hours, formatted as weekday plus day and
                    // month.
                    val time = (date - subTime).inWholeMilliseconds
                    list2.add(MenuItem(day, formatDate(time, "EEE, dd-MM")))
                }
            }
            10 -> {
                val url = p1 as String
                (absTarget as LivePlayerFragment)
                // The controller is shown only while playing fullscreen; otherwise the url is
                // dropped.
                if (absTarget.player.isPlaying() && absTarget.playerViewModel.playbackMode.value == PlaybackMode.FULLSCREEN) {
                    absTarget.showController()
                    val controllerState = absTarget.controllerViewModel.state
                    // copy builds a new state value so observers of controllerState see the change
                    // in subtitle.
                    controllerState.value = controllerState.value.copy(subtitle = url)
                }
            }
            11 -> {
                val program = p1 as Program
                val playerViewModel = (absTarget as LiveControllerFragment).playerViewModel
                playerViewModel.selectProgram(program)
            }
            else -> {
                (absTarget as SettingsFragment)
                absTarget.requireActivity().finish()
                val intent = Intent(absTarget.context, StartActivity::class.java)
                // NEW_TASK with CLEAR_TASK empties the existing task, so StartActivity becomes the
                // only activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                absTarget.startActivity(intent)
            }
        }
        // Unit is returned on every path, so callers cannot tell which branch ran.
        return Unit
    }
}
