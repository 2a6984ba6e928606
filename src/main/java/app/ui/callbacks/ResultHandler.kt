/*
 * Bundles six unrelated result callbacks into one function type, chosen by kind. first and second
 * are cast to the objects that kind expects, and value to its result. The callbacks cover: focus
 * and hint updates when the categories dialog's reorder position changes; refreshing a view model
 * when a URL event matches; playing a picked channel in the active multiscreen player; reporting a
 * series; publishing sync progress; and applying a chosen font size. An argument of the wrong type
 * throws ClassCastException on invocation.
 */
package app.ui.callbacks

import android.widget.Toast
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.binding.CategoriesDialogBinding
import app.model.FontSize
import app.model.UrlEvent
import app.ui.base.BaseViewModel
import app.ui.dialog3.MenuDialog
import app.details2.DetailsFragment as SeriesInfoFragment
import settings.SettingsFragment
import app.ui.isTvMode
import app.utils.updateStatus
import com.welbera.androidiptv.multiscreen.MultiscreenFragment
import com.welbera.androidiptv.workmanager.SyncWorker
import com.welbera.dataprovider.models.Menu
import com.welbera.dataprovider.models.Series
import com.welbera.dataprovider.models.SeriesResult
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import ui.setFocusOutAllowed
import ui.setFocusOutSideAllowed

class ResultHandler(
    private val first: Any,
    private val kind: Int,
    private val second: Any
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val position = value as Int?
                val binding = first as CategoriesDialogBinding
                val dialog = second as ParentalCategoriesDialog
                val list = binding.categoryList as RecyclerView
                if (list is VerticalGridView) {
                    // Null or any value other than -1 keeps focus inside the grid while
                    // reordering, and -1 lets focus leave in every direction. This applies only
                    // when the list is a VerticalGridView.
                    if (position == null || position != -1) {
                        list.setFocusOutAllowed(false, false)
                        list.setFocusOutSideAllowed(false, false)
                    } else {
                        list.setFocusOutAllowed(true, true)
                        list.setFocusOutSideAllowed(true, true)
                    }
                }
                // The hint follows the view model's current value rather than the value passed in,
                // and its text differs between TV and touch layouts.
                val current = dialog.viewModel.reorderPosition.value
                if (current == null || current != -1) {
                    if (dialog.isTvMode()) {
                        dialog.binding.hintText.text = dialog.getString(2131952290)
                    } else {
                        dialog.binding.hintText.text = dialog.getString(2131952291)
                    }
                } else if (dialog.isTvMode()) {
                    dialog.binding.hintText.text = dialog.getString(2131952245)
                } else {
                    dialog.binding.hintText.text = dialog.getString(2131952046)
                }
            }

            1 -> {
                val event = value as UrlEvent
                val u = first as String
                val viewModel = second as BaseViewModel
                // Only events for the URL this handler was built with trigger a refresh. postValue
                // allows the call from any thread.
                if (event.url == u) {
                    viewModel.refreshEvent.postValue(Unit)
                }
            }

            2 -> {
                val id = (value as Menu).id
                val fragment = first as MultiscreenFragment
                // An activeScreen of 1 selects the first player, and any other value selects the
                // second.
                val player = if (fragment.viewModel.activeScreen == 1) fragment.firstPlayer() else fragment.secondPlayer()
                // Playback starts only when both a category and a channel are set, but the menu
                // dialog closes in every case.
                if (fragment.viewModel.playback.getCategory() != null && fragment.viewModel.playback.getChannel() != null) {
                    fragment.lifecycleScope.launch {
                        fragment.playChannel(id, player)
                    }
                }
                (second as MenuDialog).dismiss()
            }

            3 -> {
                val message = value as String
                val fragment = first as SeriesInfoFragment
                val series: Series = second as SeriesResult
                val viewModel = fragment.viewModel
                val seriesId = series.seriesId
                viewModel.report(series.name, seriesId, "Series", message)
                Toast.makeText(fragment.requireContext(), "Reported successfully", Toast.LENGTH_SHORT).show()
            }

            4 -> {
                val count = value as Int
                val progress = first as Ref.IntRef
                val worker = second as SyncWorker
                progress.element = count
                // Every count is stored, but status and progress are published only on multiples
                // of 1000. For counts 999, 1000 and 1001, only 1000 publishes, and a count of 0
                // also publishes.
                if (count % 1000 == 0) {
                    worker.updateStatus("Synced " + count + " Items")
                    worker.setProgressAsync(worker.createProgressData(progress.element))
                }
            }

            else -> {
                val menu = value as Menu
                val fragment = first as SettingsFragment
                val dialog = second as MenuDialog
                // Menu ids 1, 2 and 3 map to Normal, Large and ExtraLarge. Any other id changes
                // nothing and leaves the dialog open.
                when (menu.id) {
                    1 -> {
                        fragment.viewModel.setFontSize(FontSize.Normal)
                        dialog.dismiss()
                        fragment.applySettings()
                    }

                    2 -> {
                        fragment.viewModel.setFontSize(FontSize.Large)
                        dialog.dismiss()
                        fragment.applySettings()
                    }

                    3 -> {
                        fragment.viewModel.setFontSize(FontSize.ExtraLarge)
                        dialog.dismiss()
                        fragment.applySettings()
                    }

                    else -> {}
                }
            }
        }
    }
}
