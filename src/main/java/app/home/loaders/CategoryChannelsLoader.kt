package app.home.loaders

import J7.o_2
import com.welbera.androidiptv.main.home.HomeViewModel
import s6.a_2

internal class CategoryChannelsLoader(private val viewModel: HomeViewModel, private val categoryId: Int) : a_2<Any> {
    override fun c(): Any {
        val hideAdult = o_2.w(viewModel.settings.parentalControl)
        val channelDao = viewModel.channelRepository.channelDao
        // Positive ids are real categories; -1 selects search results and any other value, such as
        // zero or below -1, selects recent channels.
        return if (categoryId > 0) {
            channelDao.selectChannelsByCategoryAndFavorite(categoryId, hideAdult)
        } else if (categoryId == -1) {
            channelDao.selectQueryResults()
        } else {
            channelDao.selectRecentChannels()
        }
    }
}
