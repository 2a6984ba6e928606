/*
 * Dispatches one untyped callback value to a fragment action chosen by the integer kind fixed at
 * construction. Each branch casts the argument and the target fragment to the types that branch
 * expects, then updates an adapter, a view model or navigation. The class is a plain (Any?) ->
 * Unit function, so one instance can be passed to any API that takes such a lambda. A kind/target
 * mismatch or an argument of the wrong type fails with a ClassCastException at the cast when the
 * callback runs, not at construction. Kinds 0 to 11 have their own branches, and every other value
 * falls through to the series branch.
 */
package app.callbacks2

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.callbacks.EventCallback
import app.callbacks.menu.AutoStartListener
import chat.ChatFragment
import app.common.AppEvent
import app.common.isTvDevice
import app.details2.DetailsFragment
import app.details2.DetailsState
import app.grid.GridFragment
import app.movies.MoviesFragment
import app.navigation.NavigationFragment
import player.PlayerFragment
import app.recording.RecordingActionHandler
import app.recording.RecordingFragment
import app.recording.RecordingMenuHandler
import app.search.SearchCallbacks
import app.search.SearchFragment
import app.search.SearchSourceFactory
import app.series.SeriesFragment
import app.settings.models.ContextMenu
import app.settings.models.NavigationAction
import themes.ThemesFragment
import app.ui.dialog3.ContextMenuDialog
import ui.favorites.FavoritesFragment
import ui.main.MainFragment
import ui.main.PlaybackMode
import com.bugsnag.android.Bugsnag
import com.welbera.androidiptv.app.main.MainActivity
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import com.welbera.androidiptv.splash.SplashFragment
import com.welbera.dataprovider.models.AppTheme
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Favorite
import com.welbera.dataprovider.models.FavoriteWithData
import com.welbera.dataprovider.models.data
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.Series
import com.welbera.dataprovider.models.SeriesResult
import com.welbera.dataprovider.models.UserConfig
import com.welbera.recording.db.Recording
import dev.cydalor.onplayer.core.PlayerListener

/** Several fragment callbacks grouped in one class; [kind] selects which one runs. */
class ActionHandler(val kind: Int, val target: Fragment) : (Any?) -> Unit {

    /**
     * Kind 1 ignores obj. Every other branch casts it first, so a null obj throws there unless the
     * branch casts to a nullable type, as kinds 6 and 8 do.
     */
    override fun invoke(obj: Any?) {
        when (kind) {
            0 -> {
                // The cast to List<Nothing> is unchecked, so element types are never verified here
                // and the list goes straight to the adapter's submitList.
                @Suppress("UNCHECKED_CAST")
                val list = obj as List<Nothing>
                (target as SportsFragment).adapter.submitList(list)
            }
            1 -> {
                val mainFragment = target as MainFragment
                mainFragment.refresh()
            }
            2 -> {
                val theme = obj as AppTheme
                val themesFragment = target as ThemesFragment
                // postValue hands the event to the main thread later, so observers of events may
                // see it after the dispatch below has already run.
                themesFragment.mainViewModel.events.postValue(AppEvent(theme.id, null))
                themesFragment.viewModel.dispatch(DetailsState.Action(DetailsState.Type.THEME, theme))
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val pagingData = obj as PagingData<ChannelResult>
                val gridFragment = target as GridFragment
                // submitData takes the fragment lifecycle so paging stops collecting this data
                // when that lifecycle is destroyed.
                gridFragment.adapter.submitData(gridFragment.lifecycle, pagingData)
                val items = gridFragment.adapter.snapshot()
                if (items.size > 0) {
                    val result: ChannelResult = items[0]!!
                }
            }
            4 -> {
                val info = obj as PlayerListener.Info
                val playerFragment = target as PlayerFragment
                // Only codes 1000 and 1003 change the loading indicator, turning it off and on
                // respectively; any other code leaves it unchanged.
                if (info.code == 1000) {
                    playerFragment.playerControls.setLoading(false)
                } else if (info.code == 1003) {
                    playerFragment.playerControls.setLoading(true)
                }
            }
            5 -> {
                val favorite: Favorite = obj as FavoriteWithData
                val favoritesFragment = target as FavoritesFragment
                // The branch only proceeds when categoryId is exactly -1; a null value or any
                // other id, e.g. 4, returns without doing anything.
                val num = favoritesFragment.viewModel.categoryId.value
                if (num == null || num != -1) {
                    return
                }
                // Types other than movie, live and series fall through with no effect; movie and
                // series dispatch a details action carrying the favorite's data.
                when (favorite.type) {
                    "movie" -> favoritesFragment.viewModel.dispatch(DetailsState.Action(DetailsState.Type.MOVIE, favorite.data))
                    "live" -> {
                        favoritesFragment.navigator.openLive()
                        // The shared events value is cleared synchronously right after opening
                        // live; assigning value directly means this must run on the main thread.
                        favoritesFragment.mainViewModel.events.value = null
                    }
                    "series" -> favoritesFragment.viewModel.dispatch(DetailsState.Action(DetailsState.Type.SERIES, favorite.data))
                }
            }
            6 -> {
                val userConfig = obj as UserConfig?
                val splashFragment = target as SplashFragment
                // A null config is ignored; only a non-null value reaches onConfigLoaded.
                if (userConfig != null) {
                    splashFragment.onConfigLoaded(userConfig)
                }
            }
            7 -> {
                val movieResult = obj as MovieResult
                (target as MoviesFragment).playMovie(movieResult)
            }
            8 -> {
                val navigationAction = obj as NavigationAction?
                val navigationFragment = target as NavigationFragment
                // The nested checks map the action id: 0 opens the activity menu, 1 forces a sync,
                // 2 clears the user config and goes back, 3 navigates to a destination chosen by
                // device type, 4 switches to fullscreen playback and 5 adds the chat fragment. A
                // null action or any other id does nothing.
                if (navigationAction != null) {
                    val id = navigationAction.id
                    if (id != 0) {
                        if (id != 1) {
                            if (id != 2) {
                                if (id != 3) {
                                    if (id != 4) {
                                        if (id == 5) {
                                            // ChatFragment is added with no container and no tag,
                                            // and committed allowing state loss so the commit does
                                            // not throw if the manager's state was already saved.
                                            val transaction = navigationFragment.parentFragmentManager.beginTransaction()
                                            transaction.add(ChatFragment::class.java, null, null)
                                            transaction.commitAllowingStateLoss()
                                        }
                                    } else {
                                        navigationFragment.playerViewModel.setPlaybackMode(PlaybackMode.FULLSCREEN)
                                    }
                                } else if (navigationFragment.isTvDevice()) {
                                    // TV devices get the first destination and other devices the
                                    // second; both navigate without arguments.
                                    navigationFragment.findNavController().navigate(2131361908, null)
                                } else {
                                    navigationFragment.findNavController().navigate(2131361903, null)
                                }
                            } else {
                                // The config is cleared before the back press is dispatched, so
                                // whatever handles back already finds userConfig null.
                                navigationFragment.mainViewModel.userConfig.value = null
                                navigationFragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                            }
                        } else {
                            val mainViewModel = navigationFragment.mainViewModel
                            Bugsnag.leaveBreadcrumb("Using Force Sync to update playlist")
                            mainViewModel.forceSync()
                            navigationFragment.mainViewModel.setPlaylist("")
                            // The argument here is read after setPlaylist("") has run, so it holds
                            // whatever that call left in playlist.
                            navigationFragment.mainViewModel.setPlaylist(navigationFragment.mainViewModel.playlist)
                            Toast.makeText(navigationFragment.requireContext(), "Update Started", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        val activity = navigationFragment.requireActivity()
                        // Only a MainActivity host can open the menu; with any other activity the
                        // null-checked call skips openMenu.
                        val mainActivity = if (activity is MainActivity) activity else null
                        mainActivity?.openMenu()
                    }
                }
            }
            9 -> {
                val program = obj as Program
                val livePlayerFragment = target as LivePlayerFragment
                livePlayerFragment.viewModel.selectProgram(program)
                // selectProgram runs first, so startPlaybackIfReady checks readiness with the new
                // program already selected.
                LivePlayerFragment.startPlaybackIfReady(livePlayerFragment)
            }
            10 -> {
                val recording = obj as Recording
                val recordingFragment = target as RecordingFragment
                val contextMenuDialog = ContextMenuDialog()
                contextMenuDialog.title = recording.title
                contextMenuDialog.dismissListener = EventCallback(9, contextMenuDialog)
                // One delete handler is shared by the completed and canceled menus.
                val deleteHandler = RecordingActionHandler(recordingFragment, recording, 1)
                val items = ArrayList<ContextMenu>()
                // Items depend on status: completed offers Watch and Delete, scheduled only
                // Cancel, canceled only Delete, and running two stop choices. Any other status
                // leaves the list empty, and the dialog is still shown with no items.
                when (recording.status) {
                    "completed" -> {
                        items.add(ContextMenu(1, "Watch", clickAction = RecordingMenuHandler(recordingFragment, recording, 1)))
                        items.add(ContextMenu(2, "Delete", clickAction = deleteHandler))
                    }
                    "scheduled" -> {
                        items.add(ContextMenu(3, "Cancel", clickAction = AutoStartListener(recordingFragment, 6, recording)))
                    }
                    "canceled" -> {
                        items.add(ContextMenu(2, "Delete", clickAction = deleteHandler))
                    }
                    "running" -> {
                        // Both running items capture this recording; stopRecording gets true from
                        // Stop And Delete and false from Stop And Save.
                        items.add(ContextMenu(3, "Stop And Delete", clickAction = { recordingFragment.recordingViewModel.stopRecording(recording, true) }))
                        items.add(ContextMenu(4, "Stop And Save", clickAction = { recordingFragment.recordingViewModel.stopRecording(recording, false) }))
                    }
                    else -> {}
                }
                contextMenuDialog.submitItems(items)
                contextMenuDialog.show(recordingFragment.childFragmentManager, null)
            }
            11 -> {
                val query = obj as String
                val searchFragment = target as SearchFragment
                val searchViewModel = searchFragment.viewModel
                // Searching starts from three characters; shorter queries get an empty source.
                searchViewModel.results = if (query.length >= 3) {
                    // The pager's Flow becomes LiveData. For example, "ab" gets a MutableLiveData
                    // that never holds a value, so the observer below never fires and the list
                    // stays cleared. "abc" gets pages of 30 loaded from a SearchSourceFactory
                    // source.
                    Pager(PagingConfig(pageSize = 30), null, SearchSourceFactory(searchViewModel, query)).flow.asLiveData()
                } else {
                    MutableLiveData()
                }
                // The adapter is emptied first so results from an earlier query do not stay
                // visible while the new source loads.
                searchFragment.adapter.submitData(searchFragment.lifecycle, PagingData.empty())
                // The observer is attached to the LiveData just assigned and tied to the view
                // lifecycle, so it stops receiving values when the view is destroyed.
                searchFragment.viewModel.results.observe(searchFragment.viewLifecycleOwner, Observer(SearchCallbacks(searchFragment, 0)))
            }
            else -> {
                // Every kind other than 0 to 11 ends here. obj must be a SeriesResult and target a
                // SeriesFragment, which the declared types show are a Series and a
                // DetailsFragment.
                val series: Series = obj as SeriesResult
                val detailsFragment: DetailsFragment = target as SeriesFragment
                detailsFragment.openSeries(series.seriesId)
            }
        }
    }
}
