/*
 * Reloads one of three fragments whenever the observed value changes, with the branch fixed by the
 * id given at construction. Id 0 treats the target as a ProgramsFragment and fetches programs for
 * a day and channel. Id 1 loads movies and every other id loads series, both for an integer value
 * and the current sort order. A target that does not match its id throws on the cast, and a value
 * of the wrong type is ignored.
 */
package app.catchup2

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.details.ContentFragment
import app.movies.MoviesFragment
import app.series.SeriesFragment
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.base.BaseDateTime

class CatchupCallback(
    private val target: ContentFragment,
    private val id: Int
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (id) {
            0 -> {
                val frag = target as ProgramsFragment
                // Any value that is not a DayAndChannel ends the call without loading.
                val dayChannel = t as? CatchupViewModel.DayAndChannel ?: return
                // The query runs in the fragment's lifecycle scope, so it is cancelled when that
                // lifecycle is destroyed.
                frag.lifecycleScope.launch {
                    val day = dayChannel.day
                    // from the start of the selected day to its end, or to now for today
                    val start = DateTime.now().minusDays(day).withTimeAtStartOfDay()
                    // For day 2, the range runs from midnight two days ago to 23:59:59 that day,
                    // while day 0 ends at the current moment.
                    val end: BaseDateTime = if (day == 0) DateTime.now() else start.withTime(23, 59, 59, 0)
                    val programs = frag.viewModel.guide.programDao.getPrograms(dayChannel.channel, start.millis, end.millis)
                    frag.adapter.setPrograms(programs)
                }
            }
            1 -> {
                val frag = target as MoviesFragment
                (t as? Int)?.let {
                    frag.loadMovies(it, frag.viewModel.sortOrderState.value)
                }
            }
            else -> {
                val frag = target as SeriesFragment
                (t as? Int)?.let {
                    frag.loadSeries(it, frag.viewModel.sortOrderState.value)
                }
            }
        }
    }
}
