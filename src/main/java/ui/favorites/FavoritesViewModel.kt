/*
 * Favourites view model. Each public load function launches a coroutine in viewModelScope and
 * passes this model to a top-level job, such as loadFavorites or loadChannel. Those jobs can then
 * read the repositories kept as fields and set the LiveData fields for the list, the opened
 * channel, movie or series. selection holds the reorder position.
 */
package ui.favorites

import androidx.lifecycle.MutableLiveData
import app.details.ContentViewModel
import app.repository.CollectionInsertDao
import app.repository.FavoriteHelper
import app.repository.RemoteRepository
import app.repository.SeriesInsertDao
import app.ui.AppSettings
import kotlinx.coroutines.CoroutineExceptionHandler
import androidx.lifecycle.viewModelScope
import app.repository.ChannelRepository
import app.repository.MovieRepository
import app.repository.SeriesRepository
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.FavoriteWithData
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.SeriesResult
import kotlinx.coroutines.launch

/** Favourites grid: the stored favourites, the item being reordered and the item opened. */
class FavoritesViewModel(
    remoteRepository: RemoteRepository,
    collectionHelper: CollectionInsertDao,
    val channelRepository: ChannelRepository,
    val movieRepository: MovieRepository,
    val seriesRepository: SeriesRepository,
    favoriteHelper: FavoriteHelper,
    handler: CoroutineExceptionHandler,
    watchedSource: SeriesInsertDao,
    settings: AppSettings
) : ContentViewModel(handler, settings, collectionHelper, watchedSource, remoteRepository, favoriteHelper) {
    /**
     * remoteRepository is only a constructor parameter; this field keeps it reachable by the jobs,
     * to which FavoritesJoins adds getFavorites and updateAllFavorites.
     */
    val favoritesRepository = remoteRepository

    val favoriteList = MutableLiveData<List<FavoriteWithData>>()
    val channel = MutableLiveData<ChannelResult>()
    val movie = MutableLiveData<MovieResult>()
    val series = MutableLiveData<SeriesResult>()

    /** Position of the item being reordered; -1 while not reordering. */
    val selection = MutableLiveData(-1)
    /**
     * Both aliases return the same LiveData as selection, so a write through any of the three
     * names is seen by all.
     */
    val selectedPosition get() = selection
    val toggleFavoriteListener get() = selection

    /** The channel playing in the preview, from the last live favourite opened. */
    val currentPlaying get() = channel

    /** Favourites show all categories. */
    val categoryId = MutableLiveData(-1)

    /**
     * Every call launches a separate job; earlier ones are neither cancelled nor merged, so
     * results land in the order the jobs finish.
     */
    fun favorites() = viewModelScope.launch { loadFavorites(this@FavoritesViewModel) }

    /**
     * The inner two-argument call resolves to the top-level updateFavorites, not to this
     * one-parameter member, so it does not recurse.
     */
    fun updateFavorites(items: List<FavoriteWithData>) = viewModelScope.launch { updateFavorites(items, this@FavoritesViewModel) }

    fun loadLiveChannel(id: Int) = viewModelScope.launch { loadChannel(this@FavoritesViewModel, id) }

    /**
     * Likewise, the two-argument loadMovie is the top-level job, not this member.
     */
    fun loadMovie(id: Int) = viewModelScope.launch { loadMovie(this@FavoritesViewModel, id) }

    fun loadSeries(id: Int) = viewModelScope.launch { loadSeries(this@FavoritesViewModel, id) }
}
