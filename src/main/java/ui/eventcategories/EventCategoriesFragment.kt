/*
 * Sports-category menu with its view model. The fragment asks the model to load the portal's event
 * categories once, and the model maps each one to a MenuItem in menusLiveData. Picks pass to the
 * base menu unless the sports guide is automated.
 */
package ui.eventcategories

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import app.callbacks2.SportsFragment
import app.navigation.BaseViewModel
import app.navigation.CategoryMenuFragment
import app.repository.RemoteRepository
import app.repository.eventCategories
import app.settings.models.MenuItem
import com.welbera.dataprovider.models.type
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/** The portal's sports categories beside the sports guide. */
class EventCategoriesFragment : CategoryMenuFragment("sports", SportsFragment::class.java) {
    /**
     * Fragment-scoped, so the loaded list lasts until this fragment is finally removed.
     */
    override val categories: BaseViewModel by viewModels<EventCategoriesViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads only while no list is set, so a re-created view reuses the categories. The cast
        // holds because categories is built as EventCategoriesViewModel.
        if (categories.menusLiveData.value == null) (categories as EventCategoriesViewModel).load()
    }

    /** The automated guide (the config's sports_guide_type, as HomeMenuFragment reads it) has no categories: a pick keeps it shown. */
    override fun onPositionSelected(it: Int) {
        // A missing settings value or type counts as not automated, so the pick goes through.
        if (navigationViewModel.settingsLiveData.value?.type?.lowercase() != "automated") super.onPositionSelected(it)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}

class EventCategoriesViewModel(private val remoteRepository: RemoteRepository, private val handler: CoroutineExceptionHandler) : BaseViewModel() {
    fun load() = viewModelScope.launch(handler) {
        // A failed fetch goes to handler and leaves the list unset, so the next view creation
        // loads again.
        menusLiveData.value = remoteRepository.eventCategories().map { MenuItem(it.id, it.name) }
    }
}
