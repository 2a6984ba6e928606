/*
 * Holds the paged channel query for the grid. submitSpanCount builds a new Pager whose source is
 * chosen by SpanSizeLookup for the given category. It caches the flow in viewModelScope and
 * replaces spanState with a fresh LiveData. Observers still attached to the old instance receive
 * no further pages.
 */
package app.grid

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.CoroutineExceptionHandler
import app.details.ContentViewModel
import app.repository.ChannelRepository
import app.repository.CollectionInsertDao
import app.repository.RemoteRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import utils.MediaServerEntity

@HiltViewModel
class GridViewModel @Inject constructor(
    val repository: ChannelRepository,
    remoteRepository: RemoteRepository,
    collectionInsertDao: CollectionInsertDao,
    handler: CoroutineExceptionHandler
) : ContentViewModel(remoteRepository, collectionInsertDao, handler) {

    /** Set when a channel is opened while the grid holds focus (the catch-up panes take over). */
    var showingOSD = false

    /**
     * Starts as an empty MutableLiveData with no value, so it shows nothing until submitSpanCount
     * replaces it.
     */
    var spanState: LiveData<PagingData<MediaServerEntity>> = MutableLiveData()

    fun submitSpanCount(spanCount: Int) {
        spanState = Pager(
            config = PagingConfig(pageSize = PAGE_SIZE),
            pagingSourceFactory = SpanSizeLookup(this, spanCount)
        ).flow.asLiveData().asFlow().cachedIn(viewModelScope).asLiveData()
    }

    companion object {
        /**
         * -1 selects every channel; positive values select one category and any other value
         * selects the favourites.
         */
        const val SHOW_ALL_CHANNELS = -1
        /**
         * Number of items the Pager loads per page.
         */
        const val PAGE_SIZE = 20
    }
}
