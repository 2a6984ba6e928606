/*
 * Shows a full-screen dialog with a list of programmes above a horizontal strip of menus. Focusing
 * a menu cancels any running load and starts a coroutine in lifecycleScope, which calls
 * programLoader twice and submits each result to the programme list. Clicking a programme passes
 * it and the dialog to onProgramSelected, then dismisses the dialog. The layout is inflated in
 * onCreateView, and the binding is resolved through CatchupBindingFactory, so the layout must
 * contain topView, bottomView and labelText.
 */
package app.catchup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration
import app.converters.formatDate
import app.epg.adapter.ProgramAdapter
import app.ui.dialog3.FullscreenDialogFragment
import app.ui.viewBinding
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.Menu
import com.welbera.dataprovider.models.Program
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CatchupDialog(
    private val title: String,
    private val menus: List<Menu>,
    private val programLoader: suspend (Menu)-> List<Program>
): FullscreenDialogFragment() {

    private val binding by viewBinding(CatchupBindingFactory)
    private val programAdapter by lazy { ProgramAdapter() }
    private val menuAdapter by lazy { MenuAdapter() }
    private val selectedProgram: Program? = null
    private var loadJob: Job? = null
    /**
     * The default listener does nothing, so a click only dismisses the dialog unless a caller
     * assigns its own listener.
     */
    var onProgramSelected: (CatchupDialog, Program)->Unit = DefaultProgramListener()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_catchup, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The listener runs before dismiss(), so it receives the dialog while the dialog is still
        // showing.
        programAdapter.onProgramClick = { _, program ->
            onProgramSelected(this, program)
            dismiss()
        }
        // Runs on every focus gain of a menu item; each one launches its own load, and the
        // earlier load is cancelled.
        menuAdapter.onMenuSelected = {
            loadJob?.cancel()
            loadJob = lifecycleScope.launch {
                // Inside run, this is the focused Menu, so the call resolves to the private
                // two-argument loadPrograms.
                it.run { loadPrograms(this@CatchupDialog, this) }
            }
        }
        menuAdapter.submitList(menus)

        binding.run {
            titleText.text = title
            (bottomView as RecyclerView).run {
                adapter = menuAdapter
                if (this is HorizontalGridView) {
                    // One row; focus cannot leave past either end of the row, and in the cross
                    // direction it can leave only through the end side.
                    setNumRows(1)
                    setFocusOutAllowed(false, false)
                    setFocusOutSideAllowed(false, true)
                    setItemSpacing(resources.getDimensionPixelOffset(R.dimen.item_spacing))
                } else {
                    // default grid manager with one row
                    layoutManager = GridLayoutManager(requireContext(), 1, RecyclerView.HORIZONTAL, false)
                }
            }

            (topView as RecyclerView).run {
                adapter = programAdapter
                if (this is VerticalGridView) {
                    // One column; focus can leave through the start of the list but not the end,
                    // and never sideways. A divider is drawn between rows.
                    setNumColumns(1)
                    setFocusOutAllowed(true, false)
                    setFocusOutSideAllowed(false, false)
                    addItemDecoration(DividerItemDecoration(requireContext(), RecyclerView.VERTICAL))
                } else {
                    // default grid manager with one column
                    layoutManager = GridLayoutManager(requireContext(), 1, RecyclerView.VERTICAL, false)
                }
            }

        }
        selectedProgram?.let { program ->
            val index = menuAdapter.currentList.indexOfFirst {
                it.title == formatDate(program.startTimestamp, "EEE, dd-MM")
            }
            val bottomView = binding.bottomView as RecyclerView
            // The scroll is posted with a 100 ms delay instead of running at once, so it runs
            // after the list submitted above has had time to lay out.
            bottomView.postDelayed({ bottomView.scrollToPosition(index) }, 100L)
        }
    }

    /**
     * If loadJob is cancelled while the first loader call is suspended, the second call and its
     * submit never run.
     */
    private suspend fun loadPrograms(dialog: CatchupDialog, menu: Menu) {
        // The loader is called twice; each result is submitted in turn
        val cachedList = dialog.programLoader(menu)

        dialog.programAdapter.submitList(cachedList) {
        }

        // The second result replaces the first through the adapter's diffing, so rows that are
        // unchanged between the two lists stay in place.
        val refreshedList = dialog.programLoader(menu)
        dialog.programAdapter.submitList(refreshedList) {
        }
    }

    /** Loads the programmes of the day [menu] into the list. */
    suspend fun loadPrograms(menu: Menu) = loadPrograms(this, menu)

    /**
     * Holds the same four values as the dialog's constructor and listener; reading any property
     * before it is set throws UninitializedPropertyAccessException.
     */
    class CatchupConfig {
        lateinit var title: String
        lateinit var menus: List<Menu>
        lateinit var programLoader: suspend (Menu) -> List<Program>
        lateinit var onProgramSelected: (CatchupDialog, Program) -> Unit
    }

}
