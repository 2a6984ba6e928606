package app.navigation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welbera.dataprovider.models.Menu

/** State of a menu list in the navigation slot: its rows, the picked row and focus bookkeeping. */
abstract class BaseViewModel : ViewModel() {
    /**
     * menuLiveData and menus return this same object, so a write through any of them is seen by
     * all.
     */
    val menusLiveData = MutableLiveData<List<Menu>>()
    val menuLiveData get() = menusLiveData
    val menus get() = menusLiveData

    /** A row picked with the D-pad; NavigationFragment opens it. */
    val selectedPosition = MutableLiveData<Int>()

    /** The focused row, kept across pause and resume; -1 for none. */
    var position = -1
    var needsFocus: Boolean? = null
    var hasFocus = false
}

typealias NavigationFragmentViewState = BaseViewModel
