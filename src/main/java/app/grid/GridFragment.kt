/*
 * Hosts the channel grid: a stable-id adapter with presenters for placeholder and header items,
 * laid out four columns wide. On view creation it sets the span lookup callback. It listens to the
 * main view model so that CallbackObserver can restart the paging query. On a fresh start it loads
 * all channels, then shows the paged data through ActionHandler. The query is submitted before
 * spanState is observed because submitSpanCount replaces that LiveData.
 */
package app.grid

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.callbacks2.ActionHandler
import app.details.ContentViewModel
import app.ui.dialog3.EventCallback
import dagger.hilt.android.AndroidEntryPoint
import com.welbera.androidiptv.R

@AndroidEntryPoint
class GridFragment : BaseGridFragment() {

    /**
     * Created on first access and reused for the life of this fragment instance, so onViewCreated
     * and the adapter getter share one adapter.
     */
    private val gridAdapter by lazy {
        val baseConfig = BaseRecyclerViewAdapter()
        baseConfig.addClassPresenter(
            PlaceholderInfo::class.java,
            GridContentPresenter(baseConfig)
        )
        baseConfig.addClassPresenter(
            HeaderInfo::class.java,
            GridHeaderPresenter(baseConfig)
        )
        baseConfig.setHasStableIds(true)
        baseConfig
    }

    /**
     * Built together with the fragment and set as the adapter's span lookup in onViewCreated.
     */
    private val spanListener = EventCallback(2, this)

    override val contentViewModel: ContentViewModel
        get() = viewModel

    override val viewModel: GridViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        gridAdapter.spanSizeLookup = spanListener
        // Each Int the main view model emits restarts the query for that category through
        // CallbackObserver type 0.
        mainViewModel.liveData.observe(viewLifecycleOwner, CallbackObserver(0, this))
        val rv = getRecyclerView()
        rv.adapter = gridAdapter
        // The layout manager and the VerticalGridView are both given 4 columns, so the two
        // must be changed together.
        setLayoutManager(GridLayoutManager(requireContext(), 4))
        if (rv is VerticalGridView) {
            rv.setNumColumns(4)
            rv.setItemSpacing(rv.resources.getDimensionPixelOffset(R.dimen.grid_item_spacing))
        }

        // When state was restored, the query already held by the view model is kept instead of
        // being reset to all channels.
        if (!hasRestoredState) {
            viewModel.submitSpanCount(GridViewModel.SHOW_ALL_CHANNELS)
        }
        viewModel.spanState.observe(
            viewLifecycleOwner,
            Observer(ActionHandler(3, this))
        )
    }

    /** The channel grid adapter (ActionHandler submits the pages). */
    val adapter get() = gridAdapter

    companion object {
        const val DEFAULT_POSITION: Int = 0
    }
}
