/*
 * Routes click and dialog callbacks to fragments. The kind number fixes what target must be and
 * how p1 and p2 are read, and each branch casts them to those types. Kind 0 starts the sports
 * item-click coroutine, kind 1 opens home-screen items, kind 2 selects a navigation item, and
 * kinds 3 and 4 close dialogs. Any other kind fills the settings detail view.
 */
package app.main.callbacks

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import com.welbera.androidiptv.main.home.HomeFragment
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.History
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.SectionItem
import com.welbera.dataprovider.models.SeriesResult
import app.ui.dialog3.NotificationDialog
import app.settings.models.PushNotification
import app.settings.models.SettingItem
import kotlinx.coroutines.launch
import app.navigation.NavigationFragment
import settings.SettingsFragment

// Several click and dialog callbacks share this class; kind selects which one runs.
class DispatchLambda(private val kind: Int, private val target: Any?) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as SportsFragment
                // The coroutine runs in the fragment's lifecycleScope, so it is cancelled when the
                // fragment is destroyed. Both arguments are ignored.
                fragment.lifecycleScope.launch { fragment.itemClickCoroutine() }
            }
            1 -> {
                val fragment = target as HomeFragment
                when {
                    p2 is SectionItem -> {
                        // Section items are routed by their type string, and a type not listed
                        // here does nothing.
                        when (p2.type) {
                            "series" -> fragment.viewModel.loadSeries(p2.reference)
                            "app" -> {
                                // Apps and themes already cached by reference open at once;
                                // otherwise the view model loads their info first.
                                val app = fragment.viewModel.appItemsById[p2.reference]
                                if (app != null) {
                                    fragment.openApp(app)
                                } else fragment.viewModel.loadAppInfo(p2)
                            }
                            "live" -> fragment.viewModel.loadChannel(p2.reference)
                            "movie" -> fragment.viewModel.loadMovie2(p2.reference)
                            "theme" -> {
                                val theme = fragment.viewModel.themesById[p2.reference]
                                if (theme != null) {
                                    fragment.openTheme(theme)
                                } else fragment.viewModel.loadThemeInfo2(p2)
                            }
                            "notification" -> {
                                val dialog = NotificationDialog()
                                dialog.manager = fragment.childFragmentManager
                                // Only the item's title and description fill the notification, and
                                // the first field is left empty.
                                dialog.notification = PushNotification(
                                    "", p2.title, p2.description
                                )
                                // The manager is read back from the dialog, so a null fragment
                                // manager ends in IllegalStateException rather than a call to
                                // show.
                                val manager = dialog.manager
                                    ?: throw IllegalStateException("No FragmentManager Provided")
                                dialog.show(manager, null)
                            }
                        }
                    }
                    // Branches are tried in order and the first matching item type wins. Items of
                    // any other type are ignored.
                    p2 is MovieResult -> fragment.openMovie(p2, false)
                    p2 is ChannelResult -> fragment.playChannel(p2 as Channel)
                    p2 is SeriesResult -> fragment.openSeries(p2, false)
                    p2 is History -> {
                        when (p2.type) {
                            "movie" -> fragment.viewModel.loadMovie2(p2.id)
                            "series" -> fragment.viewModel.loadSeries(p2.id)
                        }
                    }
                }
            }
            2 -> (target as NavigationFragment).selectItem(p1 as Int)
            3 -> {
                // A null action only dismisses the dialog; otherwise the action runs before the
                // dialog is dismissed.
                val action = target as (() -> Unit)?
                action?.invoke()
                (p1 as DialogInterface?)?.dismiss()
            }
            4 -> {
                val dialog = p1 as DialogInterface?
                val login = target as (DialogInterface) -> Unit
                // Here the dialog is closed first and then passed to the login callback. With no
                // dialog, neither happens.
                dialog?.dismiss()
                dialog?.let { login(it) }
            }
            else -> {
                // Every kind not matched above lands here and needs a SettingItem in p2. The
                // description goes through formatSubtitle, while the title and subtitle are shown
                // as they are.
                val item = p2 as SettingItem
                val fragment = target as SettingsFragment
                fragment.settingsView.setLine1(item.title)
                fragment.settingsView.setLine2(item.subtitle)
                fragment.settingsView.setLine3(fragment.formatSubtitle(item.description))
            }
        }
    }
}
