/*
 * Shows the episodes as a one-column list. The adapter is fed from
 * EpisodeViewModel.episodesLiveData, and the main view model's shared LiveData is observed as
 * well. When the view is created, the fragment resends the view model's current request unless
 * skipRefresh is set. It then refreshes the stored playback positions and redraws the adapter. The
 * flag, exposed as menuOpened, is cleared one second after onResume, which comes after
 * onViewCreated. A view rebuilt while the flag is set therefore keeps its list, and later views
 * load again.
 */
package episodes

import adapters.EpisodesAdapter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.callbacks.ResultHandler
import app.ui.dialog3.EventCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.filepicker.CallbackDispatcher
import app.callbacks2.ResultObserver

class EpisodesFragment : ContentFragment() {
    private val adapterDelegate by lazy {
        EpisodesAdapter()
    }
    override val viewModel: EpisodeViewModel by viewModels()
    private val onEpisodeClick = ResultHandler(10, this)
    private val onEpisodeFocus = ResultHandler(10, this)
    private val onEpisodeSelected = EventCallback(11, this)
    private var skipRefresh = false
    /** Set while an episode's menu opens, so coming back does not reload the list. */
    var menuOpened: Boolean
        get() = skipRefresh
        set(value) { skipRefresh = value }

    val contentAdapter: EpisodesAdapter
        get() = adapterDelegate

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onDestroyView() {
        // Removes the observers registered in onViewCreated before the view's lifecycle ends.
        mainViewModel.sharedLiveData.removeObservers(this.viewLifecycleOwner)
        viewModel.episodesLiveData.removeObservers(this.viewLifecycleOwner)
        super.onDestroyView()
    }

    override fun onResume() {
        // The coroutine runs in a new scope that is not tied to the fragment's lifecycle, so the
        // flag is reset even if the fragment pauses within that second.
        CoroutineScope(Dispatchers.IO).launch { // Clear the skip flag one second after resuming
            delay(1000)
            skipRefresh = false
        }.start()
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainViewModel.sharedLiveData.observe(viewLifecycleOwner, ResultObserver(1, this))
        viewModel.episodesLiveData.observe(this.viewLifecycleOwner) {
            contentAdapter.submitList(it)
        }
        // Handlers are attached before the adapter is set on the list, so the first bound items
        // already report clicks, focus and selection.
        contentAdapter.onClick = onEpisodeClick
        contentAdapter.onFocus = onEpisodeFocus
        contentAdapter.onSelected = onEpisodeSelected
        recyclerView.let {
            // Span count 1 gives a single column; a VerticalGridView also needs setNumColumns(1)
            // for the same layout.
            it.layoutManager = GridLayoutManager(requireContext(), 1)
            it.adapter = contentAdapter
            if (it is VerticalGridView) {
                it.setNumColumns(1)
            }
        }
        if (!skipRefresh) {
            // With no current request nothing is fetched and the adapter keeps whatever list the
            // LiveData already holds.
            viewModel.currentRequest?.let {
                viewModel.actor.trySend(it)
            }
        }

        // The fetch sent above passes a 500 ms debounce first, so updateTimestamps works on the
        // list already held, not on the result of that request.
        lifecycleScope.launch {
            viewModel.updateTimestamps()
            withContext(Dispatchers.Main) {
                contentAdapter.refresh()
            }
        }
    }
}
