package app.multiscreen.logic

import androidx.lifecycle.viewModelScope
import app.ui.dialog3.ContextMenuDialog
import com.welbera.androidiptv.multiscreen.MultiscreenFragment
import com.welbera.dataprovider.models.Menu
import kotlinx.coroutines.launch

/**
 * Loads the channels of the category picked in a context menu once the menu is dismissed.
 */
class ChannelCategorySelectListener(
    private val dialog: ContextMenuDialog,
    private val fragment: MultiscreenFragment
) : (Menu) -> Unit {

    override fun invoke(menu: Menu) {
        dialog.dismiss()
        val categoryId = menu.id
        val viewModel = fragment.viewModel
        // The launch uses the view model's scope, so the load is not tied to the dialog, which has
        // already been dismissed.
        viewModel.viewModelScope.launch {
            LoadChannelsCoroutine(viewModel, categoryId)
        }
    }
}
