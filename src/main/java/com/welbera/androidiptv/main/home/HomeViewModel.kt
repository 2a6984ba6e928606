package com.welbera.androidiptv.main.home

import kotlinx.coroutines.flow.flowOf
import app.home.loaders.CategoryChannelsLoader
import app.home.loaders.MoviesByDateLoader
import app.home.loaders.SeriesByDateLoader
import app.home.loaders.loadAppInfo
import app.home.loaders.loadChannel
import app.home.loaders.loadMovie
import app.home.loaders.loadSeries
import app.home.loaders.loadThemeInfo
import com.welbera.dataprovider.models.SectionItem
import android.widget.AbsListView
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.converters.ResourceResult
import app.details.ContentViewModel
import app.repository.ChannelRepository
import app.repository.CollectionInsertDao
import app.repository.FavoriteHelper
import app.repository.MovieRepository
import app.repository.RemoteRepository
import app.repository.SectionRepository
import app.repository.SeriesInsertDao
import app.repository.SeriesRepository
import app.repository.getSections
import app.repository.getSectionItems
import app.repository.recentMovies
import app.repository.recentShows
import app.repository.recentlyWatched
import app.ui.AppSettings
import app.ui.ObservableData
import com.welbera.dataprovider.models.AppItem
import com.welbera.dataprovider.models.AppTheme
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.Section
import com.welbera.dataprovider.models.SeriesResult
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Builds the home screen's rows from the configured sections and starts channel previews and item
 * detail loads. It passes the collection, watched, remote and favorite helpers, the exception
 * handler and the settings on to ContentViewModel.
 */
class HomeViewModel(
    val dataSource: SectionRepository,
    remoteRepository: RemoteRepository,
    val recentMoviesSource: MovieRepository,
    collectionHelper: CollectionInsertDao,
    val recentShowsSource: SeriesRepository,
    val channelRepository: ChannelRepository,
    val watchedSource: SeriesInsertDao,
    favoriteHelper: FavoriteHelper,
    handler: CoroutineExceptionHandler,
    settings: AppSettings
) : ContentViewModel(
    handler,
    settings,
    collectionHelper,
    watchedSource,
    remoteRepository,
    favoriteHelper
) {

    val movieData = ObservableData<MovieResult>()

    val channelData = ObservableData<ChannelResult>()

    val seriesData = ObservableData<SeriesResult>()

    /**
     * Set by loadPreview and read by zap. It stays null until the first preview, and until then
     * zap does nothing.
     */
    var currentChannel: Channel? = null
    val appItemData = ObservableData<AppItem>()

    val appItemsById = HashMap<Int, AppItem>()
    val themesById = HashMap<Int, AppTheme>()
    /**
     * One home row: its section, a height of MATCH_PARENT or 0 chosen in loadSections, and the
     * paged flow of its items.
     */
    data class SectionData(
        val section: Section,
        val height: Int,
        val items: Flow<PagingData<out Any>>
    ) {
        // These three getters return the same fields under other names, so both sets of names read
        // identical values.
        val category get() = section
        val onFocus get() = height
        val flow get() = items
    }

    /**
     * Starts empty. loadSections assigns it a fresh copy each time, so a list a collector already
     * holds is not changed by later additions.
     */
    val sectionsState = MutableStateFlow(emptyList<SectionData>())

    /**
     * Rows load once for each view model instance. The load runs in viewModelScope, so it is
     * cancelled when the view model is cleared.
     */
    init {
        viewModelScope.launch {
            loadSections()
        }
    }

    /**
     * If the section fetch does not succeed, or its data is null, this returns without publishing,
     * and sectionsState stays an empty list.
     */
    private suspend fun loadSections() {
        val result = dataSource.getSections()
        if (result.status != ResourceResult.ResultStatus.SUCCESS) return
        val sections = result.data ?: return
        val sectionsList = ArrayList<SectionData>()
        sections.forEach { section ->
            val height = when (section.predefined) {
                Section.Predefined.RECENTLY_WATCHED,
                Section.Predefined.RECENT_MOVIES,
                Section.Predefined.RECENT_SHOWS,
                Section.Predefined.MOVIE_CATEGORY,
                Section.Predefined.SERIES_CATEGORY -> AbsListView.LayoutParams.MATCH_PARENT
                else -> 0
            }
            // A section is added only when enabled equals exactly 1.
            if (section.enabled == 1) {
                sectionsList += SectionData(section, height, updateSection(section))
            }
            // This publishes after every section, disabled ones included. Rows therefore appear
            // one by one, each waiting for the previous section's updateSection call. For example,
            // three enabled sections emit lists of 1, 2 and 3 rows.
            sectionsState.value = ArrayList(sectionsList)
        }
    }

    /**
     * Category and recently watched sections get a Pager with pages of 20, cached in
     * viewModelScope so a new collector reuses the loaded pages. All other sections get their
     * whole item list as one static page.
     */
    suspend fun updateSection(section: Section): Flow<PagingData<out Any>> {
        val items = when (section.predefined) {
            Section.Predefined.RECENT_MOVIES -> recentMoviesSource.recentMovies()
            Section.Predefined.RECENT_SHOWS -> recentShowsSource.recentShows()
            Section.Predefined.RECENTLY_WATCHED -> {
                // The Pager calls this factory again on each invalidation, so every call must
                // produce a new paging source.
                val pager = Pager(PagingConfig(pageSize = 20)) {
                    watchedSource.recentlyWatched()
                }
                return pager.flow.cachedIn(viewModelScope)
            }
            Section.Predefined.LIVE_CATEGORY -> {
                val pager = Pager(PagingConfig(pageSize = 20)) {
                    // section.reference is handed to the loader to pick which category's items are
                    // paged.
                    CategoryChannelsLoader(this@HomeViewModel, section.reference).invoke()
                }
                return pager.flow.cachedIn(viewModelScope)
            }
            Section.Predefined.MOVIE_CATEGORY -> {
                val pager = Pager(PagingConfig(pageSize = 20)) {
                    MoviesByDateLoader(this@HomeViewModel, section.reference).invoke()
                }
                return pager.flow.cachedIn(viewModelScope)
            }
            Section.Predefined.SERIES_CATEGORY -> {
                val pager = Pager(PagingConfig(pageSize = 20)) {
                    SeriesByDateLoader(this@HomeViewModel, section.reference).invoke()
                }
                return pager.flow.cachedIn(viewModelScope)
            }
            else -> {
                // The items are fetched with the view model's dispatcher value, which is its
                // exception handler, added to the coroutine context.
                val result = withContext(dispatcher) {
                    dataSource.getSectionItems(section.id)
                }
                if (result.status != ResourceResult.ResultStatus.SUCCESS) {
                    // A failed fetch still yields a row, with no items, instead of dropping the
                    // section.
                    return flowOf(PagingData.empty<Any>())
                }
                // Null data becomes an empty list, giving an empty single page.
                result.data.orEmpty()
            }
        }
        return flowOf(PagingData.from(items))
    }

    val sections get() = sectionsState

    /** The channel the home rows last played in the preview; selecting it again opens it. */
    var selectedChannel: Channel? = null

    /** The row item whose details are shown (selectedMovie: cleared when an app is picked). */
    var selectedItem: Any? = null
    var selectedMovie by this::selectedItem

    /** A focused channel starts its preview, through channelData. */
    fun loadPreview(channel: Channel) {
        // The channel is stored before loading so that zap can reload it later.
        currentChannel = channel
        loadChannel(channel.id)
    }

    /** Selecting the focused channel again: channelData repeats it, which opens it full screen. */
    fun zap(fullscreen: Boolean) {
        // Reloads the stored channel's id. The fullscreen argument is not read here.
        currentChannel?.let { loadChannel(it.id) }
    }

    /**
     * Each call launches a separate coroutine and returns its Job. Earlier loads are not
     * cancelled, so calls made in quick succession overlap. The call inside resolves to the
     * imported top-level loadChannel, which takes the view model as its first argument.
     */
    fun loadChannel(id: Int) = viewModelScope.launch { loadChannel(this@HomeViewModel, id) }

    /**
     * This method and the ones below follow the same pattern: each launches the matching top-level
     * loader with this view model and the given id or item.
     */
    fun loadMovie2(id: Int) = viewModelScope.launch { loadMovie(this@HomeViewModel, id) }

    fun loadSeries(id: Int) = viewModelScope.launch { loadSeries(this@HomeViewModel, id) }

    fun loadAppInfo(item: SectionItem) = viewModelScope.launch { loadAppInfo(this@HomeViewModel, item) }

    fun loadThemeInfo2(item: SectionItem) = viewModelScope.launch { loadThemeInfo(this@HomeViewModel, item) }

    /** The error handler the view model's work runs with (the DI's dispatcher). */
    val dispatcher get() = handler
}
