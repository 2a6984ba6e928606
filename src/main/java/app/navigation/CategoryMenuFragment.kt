/*
 * Lists one content type's categories in the navigation slot. Picking a row posts a
 * NavigationEvent that opens the content fragment class with the row's menuId under "category".
 * Categories load only while the view model has no rows, so a recreated view keeps its list. Focus
 * moves are ignored.
 */
package app.navigation

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.menu.MenuAdapter

/**
 * The categories of one content type in the navigation slot; picking one shows it in the content
 * slot through the main screen's navigation events.
 */
abstract class CategoryMenuFragment(private val type: String, private val content: Class<out Fragment>) : NavigationFragment() {
    open val categories: BaseViewModel by viewModels<CategoriesViewModel>()
    private val menuAdapter by lazy { MenuAdapter() }
    override val navigationAdapter: MenuAdapter get() = menuAdapter

    override fun getViewState(): NavigationFragmentViewState = categories

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast skips the load when a subclass supplies a different BaseViewModel.
        if (categories.menusLiveData.value == null) (categories as? CategoriesViewModel)?.load(type)
    }

    override fun onPositionChanged(it: Int) = Unit

    override fun onPositionSelected(it: Int) {
        // A position outside the list, or a list not yet loaded, posts nothing.
        categories.menusLiveData.value?.getOrNull(it)?.let { menu ->
            navigationViewModel.navigationEvent.value =
                NavigationEvent(Pair(null, null), Pair(content, bundleOf("category" to menu.menuId)), false)
        }
    }
}
