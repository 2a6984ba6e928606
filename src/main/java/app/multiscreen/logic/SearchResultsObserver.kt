package app.multiscreen.logic

import app.binding.SearchListBinding
import app.search.SearchCommitCallback
import app.search.SearchFragment

/**
 * Sends new search results to the fragment's adapter with a callback that runs after the diff is
 * committed.
 */
class SearchResultsObserver(
    private val fragment: SearchFragment,
    private val binding: SearchListBinding
) : (List<Any>) -> Unit {

    override fun invoke(list: List<Any>) {
        // This must be read before submitList, because afterwards currentList holds the new
        // results.
        val wasEmpty = fragment.adapter.currentList.isEmpty()
        fragment.adapter.submitList(list, SearchCommitCallback(wasEmpty, list, binding, fragment))
    }
}
