/*
 * Hosts a menu column: the view is a VerticalGridView bound to the subclass's adapter, whose focus
 * and click callbacks are routed to onItemSelected and onItemClicked, while the view model's menu
 * list is observed and submitted to the adapter.
 */
package catchup.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.leanback.widget.VerticalGridView
import app.menu.MenuAdapter
import app.navigation.BaseViewModel
import ui.main.MainViewModel

/**
 * A menu column: shows its view model's menus in a vertical list and reports focus (selected) and
 * clicks by position.
 */
abstract class BaseFragment : Fragment() {
    /**
     * View models come from the activity's factory.
     */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    private val mainViewModel: MainViewModel by activityViewModels()

    abstract fun getViewBinding(): MenuAdapter
    abstract fun getViewModel(): BaseViewModel
    abstract fun onItemClicked(position: Int)
    abstract fun onItemSelected(position: Int)

    fun mainViewModel(): MainViewModel = mainViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        VerticalGridView(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = getViewBinding()
        // Only the position is passed on; the adapter's second argument is dropped.
        adapter.onItemFocusListener = { position, _ -> onItemSelected(position) }
        adapter.onItemClickListener = { position, _ -> onItemClicked(position) }
        (view as VerticalGridView).adapter = adapter
        // Observing with the view lifecycle stops updates when the view is destroyed, and a
        // recreated view registers again here.
        getViewModel().menuLiveData.observe(viewLifecycleOwner) { adapter.submitList(it) }
    }
}
