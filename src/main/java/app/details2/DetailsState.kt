package app.details2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.FavoritesRepository
import app.repository.PlaybackRepository
import app.repository.RemoteRepository
import app.repository.saveHistory
import app.repository.WatchStatusRepository
import app.ui.AppSettings
import com.welbera.dataprovider.models.History
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.SortOrder2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** Data side of the details header: the repositories the details helpers load through. */
abstract class DetailsViewModel(parts: List<Any?>) : ViewModel() {
    /** A request for details: movie and series ids are loaded, other kinds carry their item. */
    open class Result(val kind: DetailsState.Type, val value: Any?)

    // The screens hand their repositories in differing orders, so each role is found by its type.
    val remoteRepository: RemoteRepository by lazy { parts.filterIsInstance<RemoteRepository>().first() }
    /**
     * A RemoteRepository must be among the parts: first() throws on first use when there is none.
     */
    val favoriteRepository: FavoritesRepository by lazy { FavoritesRepository(remoteRepository.seriesCache) }
    /**
     * Null when no WatchStatusRepository is passed; the screens must cope without one.
     */
    val progressRepository: WatchStatusRepository? = parts.filterIsInstance<WatchStatusRepository>().firstOrNull()
    /**
     * Null when no PlaybackRepository is passed, and addHistory then saves nothing.
     */
    val historyRepository: PlaybackRepository? = parts.filterIsInstance<PlaybackRepository>().firstOrNull()
}

/** The focused item of a content screen and the actions on it (favourites, history, reports). */
abstract class DetailsState(
    val handler: CoroutineExceptionHandler,
    private val appSettings: AppSettings?,
    repository: Any?,
    cache: Any?,
    source: Any?,
    tracker: Any?
) : DetailsViewModel(listOf(repository, cache, source, tracker)) {
    enum class Type { MOVIE, SERIES, EPISODE, APP, THEME }
    class Selection(kind: Type, value: Any?) : Result(kind, value)
    class Action(kind: Type, value: Any?) : Result(kind, value)
    class Request(kind: Type, value: Any?) : Result(kind, value)

    /**
     * A StateFlow skips a value equal to the current one. Selecting the same Result instance again
     * therefore emits nothing.
     */
    private val selection = MutableStateFlow<Any?>(null)
    /** The focused item's key; the details header loads what it names. */
    val title: StateFlow<Any?> get() = selection
    var logo: String? = null
    /** Set when playback or navigation starts while the screen holds focus, so it takes it back. */
    var menuSelectListener = false
    val sortOrderState = MutableLiveData<SortOrder2?>()
    /**
     * -1 means no request; subclasses override this.
     */
    open val requestId: Int get() = -1

    /**
     * setDetail, dispatch and openDetails all end here and differ only in name.
     */
    fun select(item: Result) { selection.value = item }
    fun setDetail(item: Result) = select(item)
    fun dispatch(item: Result) = select(item)
    fun openDetails(item: Result) = select(item)
    open fun onItemChanged(item: Any?) {}
    open fun reload() {}

    suspend fun loadDetails(key: Any?): Any? = LoadInfoSuspend(this)(key)
    suspend fun fetchTrailer(id: Int): String? = GetMovieTrailerSuspend(this, id)(viewModelScope)
    fun playerItems(): List<PlayerItem> = appSettings?.getPlayerItems() ?: emptyList()

    fun addHistory(history: History) {
        // Failures go to handler instead of cancelling the scope. Without a history repository
        // nothing is saved.
        viewModelScope.launch(handler) { historyRepository?.saveHistory(history) }
    }

    fun addFavorite(id: Int, type: String) {
        // The launch follows the view model's lifetime, so the call is dropped if the screen's
        // model is cleared first.
        viewModelScope.launch(handler) { AddFavoriteSuspend(this@DetailsState, type, id)(this) }
    }

    fun removeFavorite(id: Int, type: String) {
        viewModelScope.launch(handler) { RemoveFavoriteSuspend(this@DetailsState, type, id)(this) }
    }

    fun report(name: String, id: Int, type: String, message: String) {
        viewModelScope.launch(handler) { ReportSuspend(this@DetailsState, id, name, type, message)(this) }
    }
}
