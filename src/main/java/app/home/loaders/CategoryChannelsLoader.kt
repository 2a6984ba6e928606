/*
 * Builds a fresh channel PagingSource on each invoke, picking the DAO query from the category id
 * and reading the parental-control setting at that moment.
 */
package app.home.loaders

import com.welbera.androidiptv.main.home.HomeViewModel
import androidx.paging.PagingSource
import com.welbera.dataprovider.models.ChannelResult

internal class CategoryChannelsLoader(private val viewModel: HomeViewModel, private val categoryId: Int) : () -> PagingSource<Int, ChannelResult> {
    override fun invoke(): PagingSource<Int, ChannelResult> {
        val hideAdult = viewModel.settings?.parentalControl.toBoolean()
        val channelDao = viewModel.channelRepository.channelDao
        // Positive ids page one category; -1 pages query results; 0, -2 and lower all fall through
        // to recent channels.
        return if (categoryId > 0) {
            channelDao.selectChannelsByCategoryAndFavorite(categoryId, hideAdult)
        } else if (categoryId == -1) {
            channelDao.selectQueryResults()
        } else {
            channelDao.selectRecentChannels()
        }
    }
}
