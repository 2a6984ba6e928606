package app.ui.menu

import app.menu.MenuAdapter
import app.navigation.BaseViewModel
import app.navigation.CategoriesViewModel

/** A menu column in the navigation slot, under the names its subclasses use. */
abstract class BaseFragment : catchup.navigation.BaseFragment() {
    abstract fun getMenuAdapter(): MenuAdapter
    abstract fun getMenuViewModel(): BaseViewModel
    /**
     * Maps the navigation base's abstract members onto the menu names, so subclasses override only
     * getMenuAdapter and getMenuViewModel.
     */
    override fun getViewBinding() = getMenuAdapter()
    override fun getViewModel() = getMenuViewModel()
    fun sharedViewModel() = mainViewModel()
}

/** Loads the categories of menu [type] (1 = live). */
fun CategoriesViewModel.load(type: Int) = load(if (type == 1) "live" else if (type == 2) "movie" else "series")
