/*
 * Implements two handlers for the parental categories dialog, chosen by kind. One toggles a
 * category's lock on the view model's scope, using the IO dispatcher and its exception handler,
 * and returns Unit at once. The other handles keys only while reorderPosition is not -1. Up and
 * down swap the marked category with its neighbour and move the marker, and back saves the order.
 * The event then counts as consumed; otherwise it returns false so normal key handling continues.
 */
package app.ui.callbacks

import android.view.KeyEvent
import androidx.lifecycle.viewModelScope
import com.welbera.dataprovider.models.Category
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// kind 0: category callback, any other kind: key handling while reordering
class NavigationKeyListener(
    private val dialog: ParentalCategoriesDialog,
    private val kind: Int
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val category = value as Category
                val viewModel = dialog.viewModel
                viewModel.viewModelScope.launch(Dispatchers.IO + viewModel.exceptionHandler) {
                    viewModel.toggleLock(category)
                }
                return Unit
            }

            else -> {
                val keyEvent = value as KeyEvent
                if (dialog.viewModel.reorderPosition.value != -1) {
                    if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                        // A null position counts as 0, so up does nothing and down moves the first
                        // item.
                        val pos: Int = dialog.viewModel.reorderPosition.value ?: 0
                        when (keyEvent.keyCode) {
                            KeyEvent.KEYCODE_DPAD_UP -> {
                                if (pos > 0) {
                                    // Moves the data, then notifies the adapter, then updates the
                                    // marker. For example, from 3, up moves item 3 to slot 2 and
                                    // sets the marker to 2.
                                    dialog.moveCategory(pos, pos - 1)
                                    dialog.adapter.notifyItemMoved(pos, pos - 1)
                                    dialog.viewModel.reorderPosition.l(pos - 1)
                                }
                            }

                            KeyEvent.KEYCODE_DPAD_DOWN -> {
                                if (pos < dialog.adapter.getItemCount() - 1) {
                                    dialog.moveCategory(pos, pos + 1)
                                    dialog.adapter.notifyItemMoved(pos, pos + 1)
                                    dialog.viewModel.reorderPosition.l(pos + 1)
                                }
                            }

                            KeyEvent.KEYCODE_BACK -> {
                                dialog.saveOrder()
                            }

                            else -> {}
                        }
                    }
                    return true
                } else {
                    return false
                }
            }
        }
    }
}
