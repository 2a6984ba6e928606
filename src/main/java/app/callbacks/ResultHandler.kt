/*
 * Routes a result callback to one of eleven behaviours chosen by caseId, using the same target and
 * p1 casting pattern, so the wrong payload or target type fails with ClassCastException. The
 * authorization case turns an AuthResult into navigation or a retry dialog, the keyboard case
 * turns a focused view into a key code, and the search case picks a load or playback path by
 * result type. Other cases forward values to view models, sorting or detail state. Any caseId
 * above 9 selects an episode detail, and every call returns Unit.
 */
package app.callbacks

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.apps.AppsFragment
import app.details2.DetailsState
import episodes.EpisodesFragment
import app.menu.MenuAction
import app.movies.MoviesFragment
import app.search.SearchFragment
import app.series.SeriesFragment
import app.ui.isTablet
import app.ui.launchExternalPlayer
import ui.main.MainFragment
import ui.main.PlaybackMode
import app.ui.showRetryDialog
import app.converters.AuthResult
import com.welbera.androidiptv.auth.AuthFragment
import com.welbera.androidiptv.main.home.HomeFragment
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import com.welbera.androidiptv.views.MovieController
import com.welbera.androidiptv.views.OldKeyboardView
import com.welbera.dataprovider.models.AppItem
import app.details.launchOrInstallApp
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.SearchResult
import com.welbera.dataprovider.models.SeriesResult
import com.welbera.dataprovider.models.SortOrder2
import kotlinx.coroutines.launch

class ResultHandler(val caseId: Int, val target: Any) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val absTarget = target
        when (caseId) {
            0 -> {
                val result = p1 as AuthResult?
                (absTarget as AuthFragment)
                // Success and NeedLogin navigate away; every other outcome stays on the screen and
                // offers a retry dialog.
                when (result) {
                    is AuthResult.Success -> {
                        // The destination for Success depends only on whether the fragment reports
                        // a tablet.
                        if (absTarget.isTablet()) {
                            absTarget.findNavController().navigate(2131361880, null)
                        } else {
                            absTarget.findNavController().navigate(2131361879, null)
                        }
                    }
                    is AuthResult.NeedLogin -> absTarget.findNavController().navigate(2131361878, null)
                    else -> {
                        // Each dialog gets the fragment's retry and login actions in the same
                        // order.
                        val login = absTarget.loginAction
                        val retry = absTarget.retryAction
                        // A null result or any variant not listed here reaches the final branch
                        // and throws NoWhenBranchMatchedException.
                        when (result) {
                            is AuthResult.Invalid -> absTarget.showRetryDialog(
                                "Invalid Login",
                                "You entered incorrect login details. Please try with correct details",
                                retry,
                                login
                            )
                            is AuthResult.InvalidCode -> absTarget.showRetryDialog(
                                "Invalid DNS Code",
                                "You entered incorrect DNS Code. Please try with correct code",
                                retry,
                                login
                            )
                            is AuthResult.Expired -> absTarget.showRetryDialog(
                                "Account Expired",
                                "Your account is expired. Please renew your subscription or try again",
                                retry,
                                login
                            )
                            is AuthResult.ServerError, AuthResult.Unknown -> absTarget.showRetryDialog(
                                    "Server Error",
                                    "We couldn't reach server at the moment. Please try again later",
                                    retry,
                                    login
                                    )
                            is AuthResult.Blocked -> {
                                absTarget.showRetryDialog(
                                    "Restricted Access",
                                    "You are restricted from using the app. Please contact your service provider",
                                    retry,
                                    login
                                )
                            }
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }
                }
            }
            1 -> {
                val action = p1 as MenuAction
                (absTarget as MainFragment)
                // postValue lets the chosen action reach navigationItem observers from any thread.
                absTarget.viewModel.navigationItem.postValue(action)
            }
            2 -> {
                val item = p1 as AppItem
                (absTarget as AppsFragment)
                absTarget.launchOrInstallApp(item)
            }
            3 -> {
                val result = p1 as SeriesResult?
                (absTarget as HomeFragment)
                // A null series result is ignored, and the menu is opened with false as its second
                // argument.
                result?.let {
                    absTarget.showSeriesMenu(it, false)
                }
            }
            4 -> {
                val sort = p1 as SortOrder2?
                (absTarget as MoviesFragment)
                // A selected category that is not an Int, including null, becomes -1, so sorting
                // still reloads with a fallback id.
                val selectedCategoryId = absTarget.sharedViewModel.selectedCategory.value
                absTarget.loadCategory((selectedCategoryId as? Int) ?: -1, sort)
            }
            5 -> {
                // The clicked view is only cast, not used; the controller shows its info either
                // way.
                p1 as View
                (absTarget as MovieController)
                absTarget.onInfo()
            }
            6 -> {
                val currentFocus = p1 as View
                (absTarget as OldKeyboardView)

                // Special keys send key codes, other keys send their first character
                val keyCode =
                    when (currentFocus.id) {
                        2131361994 -> KeyEvent.KEYCODE_DEL
                        2131361998 -> KeyEvent.KEYCODE_CLEAR
                        2131362006 -> KeyEvent.KEYCODE_ENTER
                        2131362037 -> KeyEvent.KEYCODE_SPACE
                        else -> {
                            val text = (currentFocus as? TextView)?.text
                            // A TextView showing "a" yields 97; a view that is not a TextView, or
                            // has null text, yields -1.
                            text?.first()?.code ?: -1
                        }
                    }

                // With no key listener set, the key code is dropped.
                absTarget.keyListener?.invoke(keyCode)
            }
            7 -> {
                (absTarget as LivePlayerFragment)
                val playerViewModel = absTarget.playerViewModel
                // p1 must be a non-null Int; null throws at the !! before anything is launched.
                val id = (p1 as Int?)!!
                // launch returns at once, so the playback mode switches to fullscreen before
                // updateTimes has finished.
                playerViewModel.viewModelScope.launch {
                    playerViewModel.updateTimes(id)
                }
                absTarget.playerViewModel.updatePlaybackMode(PlaybackMode.FULLSCREEN)
            }
            8 -> {
                (absTarget as SearchFragment)
                val searchResult = p1 as SearchResult
                // Only "series", "live" and "movie" are handled; any other type does nothing.
                when (searchResult.type) {
                    "series" -> {
                        val searchViewModel = absTarget.searchViewModel
                        val id = searchResult.id
                        // The load runs on the view model's own dispatcher within its scope, so it
                        // is cancelled with the view model.
                        searchViewModel.viewModelScope.launch(searchViewModel.dispatcher) {
                            searchViewModel.loadSeries(id)
                        }
                    }
                    "live" -> {
                        val currentChannel = absTarget.searchViewModel.channel.value
                        // Playback starts only when the result is the channel already loaded; any
                        // other id loads that channel first and does not play it.
                        if (currentChannel != null && currentChannel.streamId == searchResult.id) {
                            // Without an external player the channel plays in the app
                            if (absTarget.mainViewModel.settings.player.packageName == "") {
                                absTarget.playerViewModel.updatePlaybackMode(PlaybackMode.FULLSCREEN)
                            } else {
                                val channel = absTarget.searchViewModel.channel.value
                                if (channel != null) {
                                    // Both user and server must be set here, or the !! throws.
                                    val user = absTarget.mainViewModel.settings.user!!
                                    val serverInfo = absTarget.mainViewModel.settings.server!!
                                    // The url is built with "ts" as its format; if it comes back
                                    // null no external player is launched.
                                    val url = channel.getUrl(user, serverInfo, "ts")
                                    if (url != null) {
                                        absTarget.requireActivity().launchExternalPlayer(url, absTarget.mainViewModel.settings.player.packageName)
                                    }
                                }
                            }
                        } else {
                            val searchViewModel = absTarget.searchViewModel
                            val id = searchResult.id
                            searchViewModel.viewModelScope.launch(searchViewModel.dispatcher) {
                                searchViewModel.loadChannel(id)
                            }
                        }
                    }
                    "movie" -> {
                        val searchViewModel = absTarget.searchViewModel
                        val id = searchResult.id
                        searchViewModel.viewModelScope.launch(searchViewModel.dispatcher) {
                            searchViewModel.loadMovie(id)
                        }
                    }
                }
            }
            9 -> {
                val sort = p1 as SortOrder2?
                (absTarget as SeriesFragment)
                val selectedCategoryId = absTarget.sharedViewModel.selectedCategory.value
                // Same fallback as the movie list: a non-Int or missing category becomes -1 before
                // loading with the sort order.
                absTarget.loadCategory((selectedCategoryId as? Int) ?: -1, sort)
            }
            else -> {
                // This branch serves every caseId above 9, so p1 must be an Episode and target an
                // EpisodesFragment.
                val episode = p1 as Episode
                (absTarget as EpisodesFragment)
                absTarget.detailsState.setDetail(
                    DetailsState.Selection(DetailsState.Type.EPISODE, episode)
                )
            }
        }
        // Unit is returned on every path, including when a case decides to do nothing.
        return Unit
    }
}
