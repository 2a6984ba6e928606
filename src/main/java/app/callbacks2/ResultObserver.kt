/*
 * Forwards observed LiveData values to a fragment's view model channel. Kind 0 sends a category id
 * for the sports screen, and any other kind sends an episode request for the archive screen.
 * Values of the wrong type are ignored rather than cast.
 */
package app.callbacks2

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import episodes.EpisodeRequest as ArchiveArgs
import episodes.EpisodesFragment as ArchiveFragment

/** Observer callbacks grouped in one class; [kind] selects which one runs. */
class ResultObserver(val kind: Int, val target: Fragment) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val sportsFragment = target as SportsFragment
                val num = value as? Int
                if (num != null) {
                    sportsFragment.viewModel.categoryId.trySend(num)
                }
            }
            else -> {
                val archiveFragment = target as ArchiveFragment
                if (value is ArchiveArgs) {
                    archiveFragment.viewModel.currentRequest = value
                    // The list is emptied before the request is sent, so old items are gone while
                    // the new request runs.
                    archiveFragment.contentAdapter.submitList(ArrayList())
                    archiveFragment.viewModel.actor.trySend(value)
                }
            }
        }
    }
}
