package app.catchup2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.GridLayoutManager
import app.epg.adapter.ProgramAdapter
import app.callbacks.ActionCallback
import app.callbacks.EventCallback
import app.details.ContentViewModel
import app.details2.DetailsState
import com.welbera.androidiptv.R

class ProgramsFragment : BaseCatchupFragment() {

    companion object {
        const val defaultDay = 0
    }

    val adapter by lazy {
        ProgramAdapter()
    }

    override val viewModel by viewModels<CatchupViewModel>()

    val layoutLazy = lazy {
        requireArguments().getInt("channel")
    }

    val selectListener = ActionCallback(2, this)

    val clickListener = EventCallback(3, this)

    /**
     * Sets up the adapter, the program loading and the list layout
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listeners are set before the adapter is attached, so every bound row already has
        // them.
        adapter.selectListener = selectListener
        adapter.clickListener = clickListener

        //load the programs whenever the selected day and channel change
        mainViewModel.channelData.observe(viewLifecycleOwner,
            CatchupCallback(this, 0))

        recyclerView.also {
            it.adapter = adapter

            // A one-column grid gives a plain vertical list; on a leanback VerticalGridView
            // the column count and spacing are also set.
            applyLayoutManager(GridLayoutManager(requireContext(), 1))
            if (it is VerticalGridView) {
                it.setNumColumns(1)
                it.setItemSpacing(it.resources.getDimensionPixelOffset(R.dimen.card_hor_spacing))
            }
        }
    }

    /**
     * Returns the view model of the fragment
     */
    override fun getDetailsState(): DetailsState = viewModel

    /**
     * Returns the content view model of the fragment
     */
    override fun getChannelSource(): ContentViewModel {
        // The same view model instance serves as both the details state and the channel source.
        return viewModel
    }
}
