/*
 * Supplies a Pager with channel sources for one guide group, choosing the DAO query by group
 * number. Each invoke returns a new source, as Paging needs after an invalidation.
 */
package guide

import androidx.paging.PagingSource
import com.welbera.dataprovider.models.ChannelResult

/** Channels of a guide group: -1 all, 0 favourites, else one category. */
class GuidePagingSourceFactory(private val viewModel: GuideViewModel, private val group: Int) : () -> PagingSource<Int, ChannelResult> {
    override fun invoke(): PagingSource<Int, ChannelResult> {
        val dao = viewModel.repository.channelDao
        return when (group) {
            -1 -> dao.selectAllChannels()
            0 -> dao.selectFavoriteChannels()
            else -> dao.selectChannelsByCategory(group)
        }
    }
}
