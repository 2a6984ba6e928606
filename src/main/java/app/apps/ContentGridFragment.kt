package app.apps

import androidx.recyclerview.widget.GridLayoutManager
import app.details.ContentViewModel
import app.details2.DetailsState
import themes.BaseFragment
import ui.main.MainViewModel

/** Base of the grid screens: the store list in a grid, the main screen's header fed from the focused item. */
abstract class ContentGridFragment : BaseFragment() {
    /** The main screen's view model, which shows the focused item's logo and title. */
    val containerViewModel: MainViewModel get() = mainViewModel
    val sharedViewModel: MainViewModel get() = mainViewModel
    /** The focused item's details state (the list callbacks select into it). */
    val detailsViewModel: DetailsState get() = getBrowseState()

    /**
     * Subclasses supply both states, and contentViewModel() and detailsState() forward to them.
     */
    abstract fun getBrowseState(): DetailsState
    abstract fun getFocusState(): ContentViewModel

    override fun contentViewModel(): ContentViewModel = getFocusState()
    override fun detailsState(): DetailsState = getBrowseState()

    fun setGridLayoutManager(manager: GridLayoutManager) {
        requireRecyclerView().layoutManager = manager
    }

    /** Position of the row that holds the focused item; -1 when nothing is focused. */
    fun focusedRow(): Int {
        val recyclerView = requireRecyclerView()
        // Returns -1 when nothing has focus. A focused child with no adapter position also yields
        // -1 below.
        val position = recyclerView.focusedChild?.let { recyclerView.getChildAdapterPosition(it) } ?: return -1
        // Without a GridLayoutManager, every position counts as a row of its own.
        val spans = (recyclerView.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        // Example: position 7 with 3 spans is row 2 (7 / 3, rounded down).
        return if (position < 0) -1 else position / spans
    }

    fun selectItem(position: Int) {
        // Only scrolls; focus is not moved to the item.
        requireRecyclerView().scrollToPosition(position)
    }
}
