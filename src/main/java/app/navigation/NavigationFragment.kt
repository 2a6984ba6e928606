/*
 * Base class for a screen's navigation list. Subclasses supply the adapter, the view state, and
 * what happens when a row gains focus or is picked. When the view is created, it fills the main
 * view model's option menu and tints that menu's first entry by the VPN connection level. It also
 * wires list focus and clicks to the two abstract callbacks. Focus moves pass through a shared
 * flow debounced by 300 ms before reaching onPositionChanged, while clicks and selectedPosition
 * updates call onPositionSelected directly. The kept row survives pause and resume in the fragment
 * arguments under "position".
 */
package app.navigation

import com.welbera.androidiptv.R
import androidx.lifecycle.ViewModelProvider
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.fragment.app.activityViewModels
import androidx.leanback.widget.VerticalGridView
import ui.setFocusOutAllowed
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.binding.ContainerBinding
import app.converters.logDebug
import app.menu.MenuAdapter
import app.settings.models.ThemeOption as MenuItem
import app.shared.SharedViewModel
import ui.main.MainViewModel
import player.preview.LivePlayerViewModel
import androidx.lifecycle.Observer
import app.callbacks2.ActionHandler
import app.ui.OpenVpnConnectWrapper
import app.ui.collectInOwnerScope
import app.ui.collectInScope
import app.ui.isTablet
import app.ui.launchInLifecycle
import app.ui.setColorAndStroke
import app.ui.viewBinding
import de.blinkt.openvpn.core.ConnectionLevel
import de.blinkt.openvpn.core.VpnStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class NavigationFragment : Fragment() {
    /**
     * View models this fragment creates are built with the activity's factory rather than the
     * fragment's own.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    /**
     * Must be assigned before onViewCreated runs, because its stateFlow is collected there;
     * reading it unassigned throws.
     */
    lateinit var connector: OpenVpnConnectWrapper
    private val binding by viewBinding(ContainerBinding::bind)
    open val navigationViewModel: MainViewModel by viewModels(ownerProducer = { requireActivity() })
    private val sharedViewModel: SharedViewModel by viewModels(ownerProducer = { requireParentFragment() })
    /**
     * No replay and no buffer, so a position emitted while nothing is collecting is dropped.
     */
    private val refreshChannel = MutableSharedFlow<Int>()
    open val isFocusEnabled: Boolean = true

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        ContainerBinding.inflate(inflater, container, false).rootLayout

    /**
     * Replaces the whole arguments bundle with one that holds only the current position.
     */
    final override fun onPause() {
        val currentPosition = getViewState().position
        arguments = bundleOf("position" to currentPosition)
        super.onPause()
    }

    final override fun onResume() {
        super.onResume()
        // Falls back to -1, meaning no kept row, when there are no arguments or the key is
        // missing.
        getViewState().position = arguments?.getInt("position", -1) ?: -1
    }

    @OptIn(FlowPreview::class)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val connectionLevel = VpnStatus.level
        // The ids are not in list order (0, 1, 5, 2, 3, 4). The VPN entry must stay at index 0
        // because the state collector below recolours by index.
        val menuItems: List<MenuItem> = listOf(
            MenuItem(
                0,
                R.drawable.ic_option_menu,
                if (connectionLevel == ConnectionLevel.LEVEL_AUTH_FAILED || connectionLevel == ConnectionLevel.LEVEL_NOTCONNECTED)
                    Color.WHITE else Color.GREEN
            ),
            MenuItem(1, R.drawable.ic_option_sync, Color.WHITE),
            MenuItem(5, R.drawable.ic_option_chat, Color.WHITE),
            MenuItem(2, R.drawable.ic_option_logout, Color.WHITE),
            MenuItem(3, R.drawable.ic_option_search, Color.WHITE),
            MenuItem(4, R.drawable.ic_option_fullscreen, Color.WHITE)
        )

        navigationViewModel.menuItems.value = menuItems
        // Every value the main view model posts as a navigation item goes to ActionHandler 8 with
        // this fragment.
        navigationViewModel.navigationItem.observe(viewLifecycleOwner, Observer { ActionHandler(8, this).invoke(it) })

        collectInOwnerScope(
            connector.stateFlow,
            lifecycleScope,
            viewLifecycleOwner
        ) {
            withContext(Dispatchers.Main) {
                // The first menu entry shows the VPN connection state
                val updated = navigationViewModel.menuItems.value.mapIndexed { index, item ->
                    if (index == 0) {
                        // Only LEVEL_CONNECTED gives green here, while the initial tint is white
                        // only for AUTH_FAILED and NOTCONNECTED. So a level such as connecting
                        // starts green and turns white on the first emission.
                        val newColor = when (it) {
                            ConnectionLevel.LEVEL_CONNECTED -> Color.GREEN
                            else -> Color.WHITE
                        }
                        item.copy(color = newColor)
                    } else {
                        item
                    }
                }
                navigationViewModel.menuItems.value = updated
            }
        }

        // Only the last position in a 300 ms quiet window gets through; moving across rows 3, 4
        // and 5 quickly calls onPositionChanged once, with 5.
        collectInScope(refreshChannel.debounce(300L), viewLifecycleOwner.lifecycleScope) {
            withContext(Dispatchers.Main) {
                logDebug(this, "Position received: $it")
                onPositionChanged(it)
            }
        }
        // The rows arrive, then the kept row is selected (ClickHandler 8).
        getViewState().menusLiveData.observe(viewLifecycleOwner) { app.callbacks.ClickHandler(8, this).invoke(it) }

        (binding.contentView as RecyclerView).apply {
            adapter = navigationAdapter
            if (this is VerticalGridView) {
                setFocusOutAllowed(false, false)
                setWindowAlignment(this, 12f, 2)
                setOnKeyInterceptListener(DpadKeyListener(this@NavigationFragment, this, binding))
                // A new list view's first selected row (the kept one, also when Back brings the
                // list back) is no focus move: it opens nothing.
                var firstSelection = true
                // The flag stays set while the reported position is negative (no row), so exactly
                // the first real selection is swallowed and every later one is emitted.
                setOnChildSelectedListener { _, _, position, _ ->
                    if (firstSelection) firstSelection = position < 0
                    else lifecycleScope.launch { refreshChannel.emit(position) }
                }
            } else {
                // On phones, the listener set further down replaces this one.
                navigationAdapter.onItemFocusListener = { position, _ ->
                    lifecycleScope.launch { refreshChannel.emit(position) }
                }
            }
        }

        getViewState().selectedPosition.observe(viewLifecycleOwner) { new ->
            onPositionSelected(new)
        }
        navigationAdapter.onItemClickListener = { position, _ -> onPositionSelected(position) }
        // NON TABLET BEHAVIOUR
        if (!isTablet()) {
            // On non-tablets, focus opens a row at once instead of waiting for the debounce, and
            // it also updates the kept position.
            navigationAdapter.onItemFocusListener = { item, _ ->
                // Focus coming back to the kept row (Back moves it to this list) reopens nothing.
                if (item != getViewState().position) {
                    getViewState().position = item
                    onPositionSelected(item)
                }
            }
        }

        // Asks for focus on the list once the lifecycle-bound launch runs on the main thread.
        viewLifecycleOwner.launchInLifecycle {
            withContext(Dispatchers.Main) {
                binding.contentView.requestFocus()
            }
        }
        // A null flag counts as true, so a fresh view state takes focus once; clearing the flag
        // stops later view recreations from grabbing focus.
        if (getViewState().needsFocus == null || getViewState().needsFocus == true) {
            view.requestFocus()
            getViewState().needsFocus = false
        }
    }

    abstract val navigationAdapter: MenuAdapter

    abstract fun getViewState(): NavigationFragmentViewState

    abstract fun onPositionChanged(it: Int)

    abstract fun onPositionSelected(it: Int)

    /** The main screen's view model, under the name the option-column actions use. */
    val mainViewModel: MainViewModel get() = navigationViewModel
    /**
     * Another name for the same view model, for callers that use it.
     */
    val viewModel: MainViewModel get() = navigationViewModel

    /** The preview player of the main screen this list sits in. */
    val playerViewModel: LivePlayerViewModel by activityViewModels()

    /** Whether D-pad LEFT in the content list goes back to the previous screen. */
    open fun shouldPopBackStack(): Boolean = true

    /** The menu list under the name the list callbacks use. */
    val adapter: MenuAdapter get() = navigationAdapter

    /** Selects the row kept in the view state (-1: none), once the list holds it. */
    fun selectKeptPosition() {
        val position = getViewState().position
        // Does nothing for a negative position or when the list is not a VerticalGridView.
        if (position >= 0) (binding.contentView as? VerticalGridView)?.selectedPosition = position
    }

    /** The list's adapter and row picks under the names the dialog and list callbacks use. */
    fun menuAdapter() = navigationAdapter
    /**
     * These three names all forward the same position to onPositionSelected.
     */
    fun selectMenu(position: Int) = onPositionSelected(position)
    fun openMenu(position: Int) = onPositionSelected(position)
    fun selectItem(position: Int) = onPositionSelected(position)
}
