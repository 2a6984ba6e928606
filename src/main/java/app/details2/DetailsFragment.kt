/*
 * Base for detail screens that show the currently selected item and act on it. Subclasses supply a
 * DetailsState, which holds the selection, loads details and records history, and a DetailsView
 * with three text lines and a logo. When the view is created, the state's title flow is debounced,
 * loaded and rendered into that view, and a backdrop is posted to the activity-scoped
 * MainViewModel. The play methods record history and note whether the view had focus, then either
 * navigate to an in-app player or start an external one through playerLauncher. That launcher is
 * registered in onCreate, so playback must not be started before then.
 */
package app.details2

import androidx.lifecycle.ViewModelProvider
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.converters.PlayerItemDefaults
import app.converters.buildSeriesUrl
import app.converters.episodeRuntime
import app.converters.formatTime
import app.converters.movieRuntime
import app.navigation.NavigationEvent
import app.pane.DetailPaneFragment
import app.seasons.SeasonsNavigationFragment
import app.settings.models.ContextMenu
import app.settings.models.MenuItem
import app.ui.Backdrop
import app.ui.collectWithLifecycle
import app.ui.dialog3.ContextMenuDialog
import app.ui.dialog3.TrailerDialog
import app.ui.isTvMode
import app.ui.launchExternalPlayer
import app.ui.buildProgressPath as progressText
import com.welbera.androidiptv.views.DetailsView
import com.welbera.dataprovider.models.AppItem
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.History
import com.welbera.dataprovider.models.Menu
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.SeriesInfo
import com.welbera.dataprovider.models.SeriesResult
import com.welbera.dataprovider.models.backdropPath
import com.welbera.dataprovider.models.description
import com.welbera.dataprovider.models.episodeNumber
import com.welbera.dataprovider.models.name
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import player.preview.LivePlayerViewModel
import ui.main.MainViewModel

abstract class DetailsFragment : Fragment() {
    /**
     * Uses the activity's factory, so view models created for this fragment are built the same way
     * as the activity's own.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
    /**
     * The owner producer is the activity, so every subclass shares one MainViewModel with the
     * activity and its other fragments.
     */
    val mainViewModel: MainViewModel by viewModels<MainViewModel>({ requireActivity() })
    /**
     * Activity-scoped preview player state; only its volume is used here, to mute the preview
     * while a trailer plays.
     */
    val detailsViewModel: LivePlayerViewModel by activityViewModels()
    abstract fun getDetailsState(): DetailsState
    abstract fun getDetailsView(): DetailsView
    lateinit var playerLauncher: ActivityResultLauncher<Intent>
    open lateinit var details: DetailsView
    open val viewModel: DetailsState get() = getDetailsState()
    /**
     * The JVM name keeps this getter's signature apart from getDetailsState(), which returns the
     * same object.
     */
    @get:JvmName("detailsStateValue")
    val detailsState: DetailsState get() = getDetailsState()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        playerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The pipeline runs in stages. onEach sees every title, null included, so the state learns
        // of a change at once. Null titles and repeats are then dropped. Only a title that stays
        // unchanged for 500 ms is loaded, and mapLatest cancels a load still running when a newer
        // title arrives.
        val state = getDetailsState()
        state.title
            .onEach { state.onItemChanged(it) }
            .filterNotNull()
            .distinctUntilChanged()
            .debounce(500L)
            .mapLatest { state.loadDetails(it) }
            .stateIn(viewLifecycleOwner.lifecycleScope, SharingStarted.Eagerly, null)
            .collectWithLifecycle(lifecycleScope, viewLifecycleOwner) { item ->
                withContext(Dispatchers.Main) {
                    if (item is MovieInfo) {
                        getDetailsView().clear()
                        // The title line is filled only when the state has no logo. The logo set
                        // at the end of this block stands in for the name.
                        if (getDetailsState().logo == null) {
                            getDetailsView().setLine1(item.name)
                        }
                        val time = if (item.status == "watching") {
                            val position = formatTime(item.position)
                            // watched share of the movie in percent; a missing or zero duration counts as 1
                            val progress = "/p/" + item.position * 100 / (item.duration?.takeIf { it != 0 }?.let { it * 1000 } ?: 1) + "/"
                            position + " " + progress + " " + item.movieRuntime()
                        } else {
                            item.movieRuntime()
                        }
                        val favorite = if (!item.isFavorite) "" else "/f/"
                        // Markers such as "/f/" and "/r/" are passed to the view as plain text. An
                        // unwatched movie rated 7.5 gives " /r/7.5/  " followed by its runtime.
                        getDetailsView().setLine2(favorite + " " + "/r/" + item.rating + "/" + "  " + time)
                        getDetailsView().setLine3(item.plot)
                        mainViewModel.backdrop.postValue(Backdrop(item.backdropPath, null))
                    } else if (item is SeriesInfo) {
                        getDetailsView().clear()
                        val detailsView = getDetailsView()
                        if (getDetailsState().logo == null) {
                            detailsView.setLine1(item.name)
                        }
                        val favorite = if (!item.isFavorite) "" else "/f/"
                        val rating = "/r/" + item.rating + "/"
                        // A null season list counts as 0, for example "/r/7/    0 Seasons".
                        getDetailsView().setLine2(favorite + " " + rating + "    " + (item.seasons?.size ?: 0) + " Seasons")
                        detailsView.setLine3(item.plot)
                        mainViewModel.backdrop.postValue(Backdrop(item.backdropPath, null))
                    } else if (item is Episode) {
                        getDetailsView().clear()
                        val detailsView = getDetailsView()
                        val time = if (item.status == "watching") {
                            formatTime(item.position) + " " + item.progressText() + " " + item.episodeRuntime()
                        } else {
                            item.episodeRuntime()
                        }
                        // Episodes always set the first line, whatever the logo state.
                        detailsView.setLine1(item.title)
                        detailsView.setLine2("Season " + item.season + ", Episode " + item.episodeNumber + " , " + time)
                        detailsView.setLine3(item.info?.description)
                        // The episode image is the backdrop; an empty string when info is missing.
                        mainViewModel.backdrop.postValue(Backdrop(item.info?.imageUrl ?: "", null))
                    } else if (item is AppItem) {
                        getDetailsView().clear()
                        val detailsView = getDetailsView()
                        detailsView.setLine1(item.name)
                        // App items have no second line, so null clears it.
                        detailsView.setLine2(null)
                        detailsView.setLine3(item.description)
                    }
                    getDetailsView().setLogo(getDetailsState().logo)
                }
            }
        // menuSelectListener is set by the open and play methods when the view held focus. Taking
        // focus back here puts a returning user back on this pane.
        if (getDetailsState().menuSelectListener) {
            view.requestFocus()
        }
    }
    /**
     * Records whether the view holds focus and posts a navigation event. The event puts the
     * seasons screen for this series id beside a fresh DetailPaneFragment and adds both to the
     * back stack.
     */
    fun openSeries(id: Int) {
        getDetailsState().menuSelectListener = view?.findFocus() != null
        val arg = bundleOf("series" to id)
        mainViewModel.navigation.postValue(
            NavigationEvent(
                SeasonsNavigationFragment::class.java to arg,
                DetailPaneFragment::class.java to null,
                addToBackStack = true
            )
        )
    }
    /**
     * Records a "movie" history entry stamped with the current time, with null title and icon
     * stored as empty strings.
     */
    fun playMovie(movie: MovieResult, resume: Boolean = true, playerItem: PlayerItem = PlayerItemDefaults.DEFAULT) {
        val history = History(movie.id, "movie", movie.title ?: "", movie.streamIcon ?: "", System.currentTimeMillis())
        getDetailsState().addHistory(history)
        getDetailsState().menuSelectListener = view?.findFocus() != null
        // The in-app player is used only when no movie player package is configured and the chosen
        // item's id is 1. TV mode and other devices navigate to different destinations, each
        // receiving the movie id and the resume flag.
        if (mainViewModel.settings.moviePlayer.packageName.isBlank() && playerItem.id == 1) {
            if (isTvMode()) {
                findNavController().navigate(2131361907, bundleOf("movie" to movie.id, "resume" to resume))
            } else {
                findNavController().navigate(2131361902, bundleOf("movie" to movie.id, "resume" to resume))
            }
        } else {
            // External playback requires settings.user and settings.server to be set.
            val url = movie.buildUrl(mainViewModel.settings.user!!, mainViewModel.settings.server!!)
            // With the default item the configured movie player is launched. Otherwise the chosen
            // item's package and activity are used. The last argument is true when playback should
            // start over, and a missing position counts as 0.
            if (playerItem == PlayerItemDefaults.DEFAULT) {
                playerLauncher.launchExternalPlayer(url, mainViewModel.settings.moviePlayer.packageName, mainViewModel.settings.moviePlayer.activityName ?: "", movie.position ?: 0L, movie.title ?: "", !resume)
            } else {
                playerLauncher.launchExternalPlayer(url, playerItem.packageName, playerItem.activityName ?: "", movie.position ?: 0L, movie.title ?: "", !resume)
            }
        }
    }
    /**
     * index must be within episodes. The episode at index supplies the history entry, URL,
     * position and title, and the whole list is passed to the in-app player so it can continue
     * through the following episodes.
     */
    fun playEpisodes(episodes: List<Episode>, index: Int, resume: Boolean, playerItem: PlayerItem) {
        val history = History(episodes[index].id, "series", episodes[index].title, episodes[index].info?.imageUrl ?: "", System.currentTimeMillis())
        getDetailsState().addHistory(history)
        getDetailsState().menuSelectListener = view?.findFocus() != null
        val useDefaultPlayer = mainViewModel.settings.seriesPlayer.packageName == ""
        // Unlike playMovie, this test compares the item with PlayerItemDefaults.DEFAULT itself
        // rather than checking an id.
        if (useDefaultPlayer && playerItem == PlayerItemDefaults.DEFAULT) {
            if (isTvMode()) {
                findNavController().navigate(2131361909, bundleOf("episodes" to episodes.toTypedArray(), "index" to index, "resume" to resume))
            } else {
                findNavController().navigate(2131361904, bundleOf("episodes" to episodes.toTypedArray(), "index" to index, "resume" to resume))
            }
        } else {
            val url = buildSeriesUrl(episodes[index], mainViewModel.settings.user!!, mainViewModel.settings.server!!)
            if (playerItem == PlayerItemDefaults.DEFAULT) {
                playerLauncher.launchExternalPlayer(url, mainViewModel.settings.seriesPlayer.packageName, mainViewModel.settings.seriesPlayer.activityName ?: "", episodes[index].position, episodes[index].title, !resume)
            } else {
                playerLauncher.launchExternalPlayer(url, playerItem.packageName, playerItem.activityName ?: "", episodes[index].position, episodes[index].title, !resume)
            }
        }
    }
    fun showMovieMenu(movie: MovieResult, fav: Boolean) {
        val dialog = ContextMenuDialog()
        dialog.title = movie.title ?: ""
        // Each selection dismisses the dialog first. Ids 14, 1 and 2 are handled here, and every
        // other id goes to MovieMenuListener, including player choices and the sort and favourite
        // entries.
        dialog.menuSelectListener = { id ->
            dialog.dismiss()
            when (id.id) {
                // Runs on the fragment's lifecycleScope because fetchTrailer suspends. When no
                // trailer key is found, nothing is shown and the volume is left alone.
                14 -> lifecycleScope.launch {
                    val key = getDetailsState().fetchTrailer(movie.id)
                    if (key != null) {
                        TrailerDialog(key) { detailsViewModel.volume.value = 1f }.show(childFragmentManager, null)
                        detailsViewModel.volume.value = 0f
                    }
                }
                // Id 1 resumes playback. Id 2 starts from the beginning, and it backs both "Start
                // Over" and "Play".
                1 -> playMovie(movie)
                2 -> playMovie(movie, false)
                else -> MovieMenuListener(this, movie, dialog)(id)
            }
        }
        val menus: ArrayList<Menu> = arrayListOf()
        menus.add(ContextMenu(14, "Watch Trailer"))
        // Only a movie with status "watching" offers resuming.
        if (movie.status == "watching") {
            menus.add(ContextMenu(1, "Continue Watching"))
            menus.add(ContextMenu(2, "Start Over"))
        } else {
            menus.add(ContextMenu(2, "Play"))
        }
        val players: ArrayList<ContextMenu> = arrayListOf()
        // Player entries are numbered 100 plus the player's id, so a player with id 3 becomes
        // entry 103 and reaches MovieMenuListener.
        getDetailsState().playerItems().forEachIndexed { _, playerItem ->
            players.add(ContextMenu(100 + playerItem.id, playerItem.name))
        }
        menus.add(ContextMenu(5, "Open With", subMenu = players))
        if (!movie.isFavorite) menus.add(ContextMenu(3, "Add to Favourites"))
        else menus.add(ContextMenu(4, "Remove Favourite"))
        // The sort submenu, ids 9 to 12, is added only when the caller passes fav as true.
        if (fav) {
            menus.add(ContextMenu(8, "Sort Order", listOf(
                MenuItem(9, "Default"),
                MenuItem(10, "A To Z"),
                MenuItem(11, "Z To A"),
                MenuItem(12, "Date Added")
            )))
        }
        menus.add(ContextMenu(13, "Report"))
        dialog.setMenus(menus)
        dialog.show(childFragmentManager, null)
    }
    /**
     * Series menus reuse ids with other meanings. Here 2 and 3 are the favourite toggles, and 14
     * is not handled locally, so SeriesMenuListener must read ids by this numbering.
     */
    fun showSeriesMenu(series: SeriesResult, fav: Boolean) {
        val dialog = ContextMenuDialog()
        dialog.title = series.name
        // "Seasons & Episodes" (id 1) is handled here, the other entries by SeriesMenuListener.
        dialog.menuSelectListener = { id ->
            dialog.dismiss()
            if (id.id == 1) {
                openSeries(series.seriesId)
            } else SeriesMenuListener(this, series, dialog)(id)
        }
        // The menu order is trailer, seasons, favourite toggle, optional sort submenu, then
        // report.
        val menus: ArrayList<Menu> = arrayListOf()
        menus.add(ContextMenu(14, "Watch Trailer"))
        menus.add(ContextMenu(1, "Seasons & Episodes"))
        if (!series.isFavorite) menus.add(ContextMenu(2, "Add to Favourites"))
        else menus.add(ContextMenu(3, "Remove Favourite"))
        if (fav) {
            menus.add(ContextMenu(8, "Sort Order", listOf(
                MenuItem(9, "Default"),
                MenuItem(10, "A To Z"),
                MenuItem(11, "Z To A"),
                MenuItem(12, "Date Added")
            )))
        }
        menus.add(ContextMenu(13, "Report"))
        dialog.setMenus(menus)
        dialog.show(childFragmentManager, null)
    }

    /**
     * Forwards to playMovie. Here the resume flag has no default and must be passed.
     */
    fun openMovie(movie: MovieResult, resume: Boolean, playerItem: PlayerItem = PlayerItemDefaults.DEFAULT) = playMovie(movie, resume, playerItem)

    /** Shows the movie's trailer with the preview muted; the dialog's close restores the volume. */
    suspend fun playTrailer(movie: MovieResult) {
        // Returns without showing anything when the state has no trailer key for the movie.
        val key = getDetailsState().fetchTrailer(movie.id) ?: return
        TrailerDialog(key) { detailsViewModel.volume.value = 1f }.show(childFragmentManager, null)
        // The preview is muted after the dialog is shown, and the dialog's close callback sets the
        // volume back to 1.
        detailsViewModel.volume.value = 0f
    }

    /** A series picked in a row opens its seasons (as [openSeries] by id). */
    fun openSeries(series: SeriesResult, @Suppress("UNUSED_PARAMETER") fromFavorites: Boolean) = openSeries(series.seriesId)
}
