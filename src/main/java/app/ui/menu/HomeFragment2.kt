/*
 * Menu fragment that plugs a lazily built adapter and a fragment-scoped view model into
 * BaseFragment, loads the view model once the view exists, and on selection writes the chosen
 * menu's id into the shared view model.
 */
package app.ui.menu

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.menu.MenuAdapter as CatchupMenuAdapter
import app.navigation.CategoriesViewModel as HomeViewModel
import app.navigation.BaseViewModel

class HomeFragment2 : BaseFragment() {

    private val contentAdapter by lazy { CatchupMenuAdapter() }

    /**
     * Instantiate viewModel lazily
     */
    private val viewModel: HomeViewModel by viewModels()

    override fun getMenuAdapter() = contentAdapter

    override fun getMenuViewModel(): BaseViewModel {
        return viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.load(1)
    }

    override fun onItemSelected(relativePosition: Int) {
        // Out-of-range positions or a not-yet-loaded list yield null and leave the shared
        // selection unchanged.
        viewModel.menus.value
            ?.let { menuList -> menuList.getOrNull(relativePosition) }
            ?.let { menu -> sharedViewModel().selectedMenuId.value = menu.id }
    }

    override fun onItemClicked(accountId: Int) { /* no-op */ }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
