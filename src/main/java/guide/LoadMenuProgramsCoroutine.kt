/*
 * Fetches a channel's EPG programmes for one day picked from a catch-up menu, where the menu's day
 * offset counts days back from today. The class wraps this as a suspend function that takes a
 * Menu.
 */
package guide

import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Menu
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.dayOffset
import org.joda.time.DateTime
import org.joda.time.base.BaseDateTime

private suspend fun loadMenuPrograms(menu: Menu, viewModel: GuideViewModel, result: ChannelResult) = run {
    val startDate = DateTime.now().minusDays(menu.dayOffset).withTimeAtStartOfDay()
    // For example, offset 0 spans midnight today to now, and offset 2 spans midnight to 23:59:59
    // two days ago.
    val endDate = if (menu.dayOffset == 0) {
        DateTime.now()
    } else {
        startDate.withTime(23, 59, 59, 0)
    }
    viewModel.epgRepository.dataSource.getPrograms(result.epgChannelId, startDate.millis, endDate.millis)
}

/** Loads a catch-up day's programmes of [channel] for the day picked in the catch-up menu. */
class LoadMenuProgramsCoroutine(private val fragment: GuideFragment, private val channel: ChannelResult) : suspend (Menu) -> List<Program> {
    override suspend fun invoke(menu: Menu): List<Program> = loadMenuPrograms(menu, fragment.viewModel(), channel)
}
