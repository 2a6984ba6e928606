/*
 * Builds the list of catch-up days for a channel. Channel ids sent to programActor are handled one
 * at a time on the main thread. Each id is looked up through the channel repository, turned into
 * dated menu items and published to menuLiveData.
 */
package catchup.navigation

import androidx.lifecycle.viewModelScope
import com.welbera.dataprovider.models.Menu
import app.converters.formatDate
import app.repository.getChannel
import com.welbera.dataprovider.models.catchupDays
import com.welbera.dataprovider.models.catchupSupport
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import app.settings.models.MenuItem
import app.navigation.BaseViewModel
import app.repository.ChannelRepository
import app.repository.ProgramRepository
import java.util.concurrent.TimeUnit
import kotlin.math.min

class CatchupDateNavigationViewModel(
    programRepository: ProgramRepository,
    private val channelRepository: ChannelRepository,
    private val handler: CoroutineExceptionHandler,
) : BaseViewModel() {

    /**
     * A conflated channel keeps only the newest pending id, so ids sent while a lookup runs
     * replace one another and only the last is processed.
     */
    internal val programActor = viewModelScope.actor<Int>(
        context = Dispatchers.Main,
        capacity = Channel.CONFLATED
    ) {
        for (id in channel) {
            val channel = try {
                channelRepository.getChannel(id)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                handler.handleException(coroutineContext, e)
                continue
            }

            val list = mutableListOf<Menu>()

            // Catch-up channels get one entry per past day, at most a week back
            if (channel.catchupSupport == 1) {

                val size = min(channel.catchupDays, 7)

                // For catchupDays = 3, size is 3 and the loop gives menuIds 0, 1, 2, 3, meaning
                // today back to three days ago, so there are size + 1 entries. A negative
                // catchupDays gives an empty list.
                for (it in size downTo 0) {

                    val time = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(
                        (size - it).toLong()
                    )

                    MenuItem(
                        menuId = size - it,
                        menuTitle = time.formatDate("EEE, dd-MM-yyyy"),
                    ).let(list::add)
                }
            }
            // Channels without catch-up support publish an empty list, which clears the previous
            // channel's days.
            menuLiveData.value = (list)
        }
    }

}
