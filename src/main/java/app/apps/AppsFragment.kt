/*
 * Shows the app list in a three-column grid and sends focus and click events back to the screen's
 * shared state. When the view is created, it connects the adapter's focus and click callbacks,
 * attaches the adapter, sets three columns, starts observing `apps` and then asks the view model
 * to load. Each list update goes straight to the adapter and selects the first item. The same view
 * model serves as both the browse state and the focus state.
 */
package app.apps

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.GridLayoutManager
import app.details.ContentViewModel
import app.details2.DetailsState
import app.multiscreen.items.AppItemAdapter

class AppsFragment : ContentGridFragment() {

    val adapter by lazy { AppItemAdapter() }
    private val viewModel : AppsViewModel by viewModels()
    /**
     * A focused item that is not an `AppItem` yields null banner and title, so the logo and title
     * updates are skipped, but `moveBack` still runs on every focus. The trailing `Unit` makes the
     * lambda's type `(Any?) -> Unit`.
     */
    private val onItemFocus = { item : Any? ->
        viewModel.getImageName(item)?.let {
            containerViewModel.onLogoFocused(it)
        }
        viewModel.getTitle(item)?.let {
            containerViewModel.onTitleFocused(it)
        }
        containerViewModel.moveBack(focusedRow())
        Unit
    }

    /**
     * A click hands the item to `ResultHandler`, built with kind 2 and this fragment.
     */
    private val onItemClick = { item: Any? -> app.callbacks.ResultHandler(2, this)(item); Unit }

    override fun getBrowseState(): DetailsState {
        return viewModel
    }

    override fun getFocusState(): ContentViewModel {
        return viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.onItemFocused = onItemFocus
        adapter.onItemClicked = onItemClick

        val rv = requireRecyclerView()
        rv.adapter = adapter

        // Both the layout manager and a `VerticalGridView` are set to 3 columns, so the column
        // count is the same for either kind of grid.
        setGridLayoutManager(GridLayoutManager(requireContext(), 3))
        if (rv is VerticalGridView) {
            rv.setNumColumns(3)
        }

        viewModel.apps.observe(viewLifecycleOwner) { apps ->
            adapter.submitList(apps)
            // An empty list has no position 0, so nothing is selected until some apps arrive.
            if (apps.isNotEmpty()) {
                selectItem(0)
            }
        }

        viewModel.loadApps()
    }
}
