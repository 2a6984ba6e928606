/*
 * Shows favorites in a five-column grid and supports reordering them by drag. onViewCreated wires
 * the adapter callbacks and an ItemTouchHelper, observes the view model's favorites, channel,
 * movie, series and selection LiveData, then requests the list. Each finished drag writes the
 * adapter's whole list back through the view model and resets selection to -1.
 */
package ui.favorites

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.favorites.FavoritesAdapter
import app.base.BaseViewModel
import app.callbacks.ActionCallback
import app.callbacks.ClickHandler
import app.callbacks.ResultHandler
import app.callbacks2.ActionHandler
import app.ui.dialog3.EventCallback
import app.filepicker.CallbackDispatcher
import app.login.callbacks.DispatchCallback

class FavoritesFragment : BaseFragment() {
    val adapterLazy = kotlin.lazy { FavoritesAdapter() }
    override val viewModel: FavoritesViewModel by viewModels()
    /**
     * Built on first use in onViewCreated; it accepts drags in all four directions and no swipes.
     */
    val itemTouchHelper = kotlin.lazy { ItemTouchHelper(DragCallback(this)) }
    val adapterListener = ActionHandler(5, this)
    val selectionListener = CallbackDispatcher(7, this)
    val keyHandler = EventCallback(4, this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getAdapter().listener = adapterListener
        getAdapter().selection = selectionListener
        getAdapter().onItemSelected = FavoritesCallback(this, 0)
        itemTouchHelper.value.attachToRecyclerView(recyclerView())

        recyclerView().adapter = getAdapter()
        val recyclerView = recyclerView()
        recyclerView.adapter = getAdapter()
        // Five columns here match the setNumColumns(5) call made when the grid is a leanback
        // VerticalGridView.
        setLayoutManager(GridLayoutManager(requireContext(), 5))

        if (recyclerView is VerticalGridView) {
            // keyHandler sees each key before the grid does, and a true result consumes the key.
            recyclerView.setOnKeyInterceptListener(FavoritesKeyAdapter(keyHandler))
            recyclerView.setNumColumns(5)
        }

        viewModel.favoriteList.observe(viewLifecycleOwner, Observer(DispatchCallback(3, this)))
        viewModel.channel.observe(viewLifecycleOwner) { ActionCallback(5, this).invoke(it) }
        viewModel.movie.observe(viewLifecycleOwner) { app.callbacks.EventCallback(5, this).invoke(it) }
        viewModel.series.observe(viewLifecycleOwner) { ClickHandler(5, this).invoke(it) }
        // Selection changes drive focus locking and the hint text through FavoritesCallback's
        // non-zero branch.
        viewModel.selection.observe(viewLifecycleOwner, Observer(FavoritesCallback(this, 1)))

        viewModel.favorites()
    }

    override fun baseViewModel(): BaseViewModel {
        return viewModel
    }

    /**
     * Persists the adapter's current order, then sets selection to -1 so the observer unlocks grid
     * focus and restores the reorder hint.
     */
    fun saveOrder() {
        val items = getAdapter().items
        viewModel.updateFavorites(items)
        viewModel.selection.value = -1
        Toast.makeText(requireContext(), "Order Updated", Toast.LENGTH_LONG).show()
    }

    class DragCallback(private val fragment: FavoritesFragment) :
        ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
            0
        ) {
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val src = viewHolder.bindingAdapterPosition
            val tgt = target.bindingAdapterPosition
            // The adapter's list is changed first and then notified, so data and screen show the
            // same order; returning true tells ItemTouchHelper the move was applied.
            fragment.getAdapter().moveItem(src, tgt)
            fragment.getAdapter().notifyItemMoved(src, tgt)
            return true
        }

        /**
         * Swipe directions are 0, so no swipe ever reaches this.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            // Enlarges and dims only the dragged item; clearView restores both values.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                viewHolder?.itemView?.scaleY = 1.3f
                viewHolder?.itemView?.alpha = 0.7f
            }
        }

        /**
         * Runs when a drag ends, so each finished drag saves the whole order once, even if the
         * item ends where it started.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.scaleY = 1f
            viewHolder.itemView.alpha = 1f
            fragment.saveOrder()
        }
    }

    fun getAdapter() = adapterLazy.value

    /** The grid's adapter, as the reorder helpers name it. */
    @get:JvmName("adapterValue")
    val adapter get() = getAdapter()

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
