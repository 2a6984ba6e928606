package app.catchup2

import app.details.ContentViewModel
import app.repository.ChannelDao as CategoryDao
import app.repository.ProgramRepository
import app.repository.RemoteRepository
import app.ui.AppSettings
import kotlinx.coroutines.CoroutineExceptionHandler

class CatchupViewModel(
    repository: RemoteRepository,
    categoryDao: CategoryDao,
    val guide: ProgramRepository,
    settings: AppSettings,
    handler: CoroutineExceptionHandler
) : ContentViewModel(repository, categoryDao, handler, settings) {

    /**
     * The day counts back from today, so 0 is today and 1 is yesterday.
     */
    data class DayAndChannel(val day: Int, val channel: Int)

    /** Set when a programme is opened while the list still has a view (focus is given back on return). */
    var hadFocus = false
}
