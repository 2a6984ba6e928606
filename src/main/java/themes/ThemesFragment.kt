/*
 * Shows app themes in a three-column grid and sends a click on a theme to that theme's options
 * screen. Once the view exists, the fragment connects the adapter's click and focus callbacks and
 * sets up the grid. It then observes the view model's theme list and navigation events and asks
 * the view model to load the themes.
 */
package themes

import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.viewModels
import androidx.leanback.widget.VerticalGridView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import app.details.ContentViewModel
import app.details2.DetailsState
import app.themes.ThemeAdapter
import com.welbera.dataprovider.models.AppTheme

class ThemesFragment : BaseFragment() {

    /**
     * One instance answers both contentViewModel and detailsState, so the base fragment sees the
     * same state through either accessor.
     */
    val viewModel by viewModels<ThemesViewModel>()

    override fun contentViewModel(): ContentViewModel {
        return viewModel
    }

    override fun detailsState(): DetailsState {
        return viewModel
    }

    val adapter: ThemeAdapter by lazy {
        ThemeAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener properties are initialised when the fragment is constructed, so they
        // already hold their lambdas here, and they are set before the adapter is attached to the
        // list.
        adapter.onThemeClick = itemClickListener
        adapter.onThemeFocus = itemFocusListener

        requireRecyclerView().apply {
            layoutManager = GridLayoutManager(requireContext(), 3)
            adapter = this@ThemesFragment.adapter

            // VerticalGridView takes its column count from setNumColumns, so 3 is set here too to
            // match the GridLayoutManager.
            if (this is VerticalGridView) {
                setNumColumns(3)
            }
        }

        viewModel.apply {
            themes.observe(viewLifecycleOwner) {
                adapter.submitList(it)
            }

            // Both observers are bound to viewLifecycleOwner and registered before loadThemes
            // runs, so this load's result reaches the adapter, and they stop when the view is
            // destroyed.
            navigation.observe(viewLifecycleOwner) { findNavController().navigate(it.action) }
            loadThemes()
        }
    }

    /**
     * Enlarges a focused card to 104% and lifts it 8 pixels in Z, easing out as it settles.
     */
    private val itemFocusListener: (View) -> Unit = { view ->
        view.animate()
            .scaleX(1.04f).scaleY(1.04f)
            .translationZ(8f)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    /**
     * A click does not navigate directly; it posts an event through the view model, and the
     * navigation observer above performs the move.
     */
    private val itemClickListener: (AppTheme) -> Unit = { model ->
        viewModel.navigateTo(
            Navigate(
                action = ThemesFragmentDirections.themeOptions(model)
            )
        )
    }

    companion object {
        /** Read by app/catchup/ServiceFactory before it builds the theme adapter. */
        const val defaultValue = 0
    }
}
