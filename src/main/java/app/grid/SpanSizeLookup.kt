/*
 * Paging source factory that picks a channel DAO query by category each time it is invoked.
 */
package app.grid

import androidx.paging.PagingSource
import utils.MediaServerEntity

/**
 * Supplies the channel source: one category, all channels or the favourites
 */
class SpanSizeLookup(
    val owner: GridViewModel,
    val category: Int
) : () -> PagingSource<Int, MediaServerEntity> {
    override fun invoke(): PagingSource<Int, MediaServerEntity> {
        return owner.repository.channelDao.run {
            // For example, 5 loads category 5, -1 loads all channels, and 0 or any other negative
            // value loads the favourites.
            if (category > 0) selectChannelsByCategory(category)
            else if (category == GridViewModel.SHOW_ALL_CHANNELS) selectAllChannels()
            else selectFavoriteChannels()
        }
    }
}
