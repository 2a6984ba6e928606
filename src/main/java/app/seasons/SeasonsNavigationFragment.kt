/*
 * Shows a series' seasons as a focusable list. On creation it reads the "series" argument and asks
 * its view model to load that series' seasons, which then fill the adapter. Focusing a season
 * writes an EpisodeRequest into the activity's MainViewModel, where the content pane reads it.
 */
package app.seasons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.leanback.widget.VerticalGridView
import app.menu.MenuAdapter
import com.welbera.dataprovider.models.Season
import episodes.EpisodeRequest
import ui.main.MainViewModel

/**
 * The navigation column of a series ("series" argument): its seasons; the focused one's episodes
 * go to the content pane through the shared view model.
 */
class SeasonsNavigationFragment : Fragment() {
    /**
     * Using the activity's factory is how the SeasonsNavigationViewModel from viewModels() gets
     * its repository.
     */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
    private val mainViewModel: MainViewModel by activityViewModels()
    private val viewModel: SeasonsNavigationViewModel by viewModels()
    private val adapter = MenuAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        VerticalGridView(inflater.context).apply { adapter = this@SeasonsNavigationFragment.adapter }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without the argument the id is NO_SEASON, nothing is loaded and the list stays empty.
        val seriesId = requireArguments().getInt("series", NO_SEASON)
        // Each focus change replaces the shared value, so only the latest season counts. For
        // example, series 12 with season 2 focused posts EpisodeRequest(12, 2). Every item is cast
        // to Season.
        adapter.onItemFocusListener = { _, item ->
            mainViewModel.sharedLiveData.value = EpisodeRequest(seriesId, (item as Season).seasonNumber)
        }
        viewModel.seasons.observe(viewLifecycleOwner) { adapter.submitList(it) }
        if (seriesId != NO_SEASON) viewModel.load(seriesId)
    }

    companion object {
        const val NO_SEASON = -1
    }
}
