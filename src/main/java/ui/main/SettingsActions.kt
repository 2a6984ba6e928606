/*
 * Dispatches two-argument callbacks by mode. Mode 0 shuts the app down from MainFragment. Mode 1
 * dismisses a dialog on PlayerFragment and ends seeking. Any other mode routes a tapped
 * SettingItem from SettingsFragment to its action by id. Setting actions open option dialogs whose
 * picks come back through other callback classes, add child dialog fragments, reset the theme and
 * restart, clear the cache, or start background work. Ids with no branch, such as 11 and 12, do
 * nothing. Every path returns Unit except mode 0, which ends the process.
 */
package ui.main

import android.content.DialogInterface
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.converters.deliverResult
import app.epg.AddEpgDialog
import app.callbacks2.SwitchSupplier as SettingsAction
import app.multiscreen.logic.AutoStartListener
import app.settings.models.MenuItem
import app.settings.models.SettingItem
import app.ui.dialog2.SetPinFragment as ParentLockSettingsFragment
import app.settings.vpn.ConfigureVpnDialog
import app.ui.MenuActionHandler
import app.ui.callbacks.ParentalCategoriesDialog
import app.ui.callbacks.ResultHandler
import app.ui.dialog2.FragmentLambda
import app.ui.dialog2.SetPinFragment
import app.ui.dialog3.AppInfoDialogFragment
import app.ui.dialog3.ContextMenuDialog
import app.ui.ensureStoragePermission
import app.ui.picker.ListPickerDialog
import app.ui.restartApp
import app.ui.screens.PinRemoveDialog
import com.welbera.androidiptv.app.main.MainActivity
import player.PlayerFragment
import player.engine.MediaEngine
import settings.ActionFunction
import settings.MenuViewModel
import settings.SettingsFragment
import speedtest.SpeedTestDialog
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsActions(
    private val mode: Int,
    private val owner: Fragment
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The mode fixes which owner type the callback was built for, and casting to the wrong
        // fragment throws ClassCastException.
        when (mode) {
            0 -> {
                val dialog = p1 as DialogInterface?
                val fragment = owner as MainFragment
                (fragment.requireActivity() as? MainActivity)?.apply {
                    releaseResources()
                    MediaEngine.player.release()
                    MediaEngine.engine.destroy()
                }
                fragment.requireActivity().finishAffinity()
                // exitProcess never returns, so the trailing return Unit is not reached on this
                // path.
                exitProcess(0)
            }
            1 -> {
                val dialog = p1 as DialogInterface?
                val fragment = owner as PlayerFragment
                // Cancelling the hide timer and task stops pending auto-hide of the controls. Any
                // exception is printed, and the remaining steps still run.
                try {
                    fragment.hideControlsTimer?.cancel()
                    fragment.hideTask?.cancel()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                fragment.updateControlsUi()
                dialog?.dismiss()
                // Seeking is marked finished only after the controls are updated and the dialog
                // dismissed.
                fragment.isSeeking = false
            }
            else -> {
                // The first argument is ignored in this mode; the id of the SettingItem in p2
                // picks the action.
                val item = p2 as SettingItem
                val fragment = owner as SettingsFragment

                when (item.id) {
                    // Items 1, 14, 15, 16 and 17 all open the default player dialog and differ
                    // only in content type: LIVE, MOVIES, SERIES, CATCHUP or RECORDING.
                    1 -> fragment.showDefaultPlayerDialog(MenuViewModel.ContentType.LIVE)
                    2 -> {
                        val dialog = ContextMenuDialog()
                        dialog.title = "Default Decoder"
                        dialog.setItems(listOf(
                            MenuItem(1, "Hardware"),
                            MenuItem(2, "Software")
                        ))
                        // Mode 2 sends the choice to the fallback branch of ChannelActions, which
                        // stores HARDWARE for item 1 and SOFTWARE otherwise.
                        dialog.onItemSelected = ChannelActions(fragment, dialog, 2)
                        dialog.show(fragment.childFragmentManager, null)
                    }
                    3 -> {
                        val dialog = ContextMenuDialog()
                        dialog.title = "Time Format"
                        dialog.setItems(listOf(
                            MenuItem(1, "12 Hours"),
                            MenuItem(2, "24 Hours")
                        ))
                        dialog.onItemSelected = MenuActionHandler(fragment, 3, dialog)
                        dialog.show(fragment.childFragmentManager, null)
                    }
                    4 -> {
                        val manager = fragment.childFragmentManager
                        // The picker starts from the stored selection and hands the new one to
                        // ActionFunction in mode 1.
                        val picker = ListPickerDialog()
                        picker.manager = manager
                        picker.selection = fragment.viewModel.preferences.pickerSelection()
                        picker.onSelected = ActionFunction(fragment, 1)
                        // The picker is shown through the manager read back from it, and an absent
                        // manager throws IllegalStateException instead of showing.
                        val pickerManager = picker.manager
                            ?: throw IllegalStateException("No FragmentManager Provided")
                        picker.show(pickerManager, null)
                    }
                    5 -> {
                        // The toast appears as soon as the call returns, so it reports that the
                        // update started, not how it ended.
                        fragment.mainViewModel.forcePushEpg("")
                        Toast.makeText(fragment.requireContext(), "Update Started", Toast.LENGTH_SHORT).show()
                    }
                    6 -> {
                        // A blank parent PIN means Parent Lock is not set up, so this entry adds
                        // SetPinFragment to set a PIN; otherwise it adds PinRemoveDialog.
                        if (fragment.viewModel.preferences.parentPin().isBlank()) {
                            // commitAllowingStateLoss lets the dialog be added even after state is
                            // saved, but that addition is lost if state is later restored.
                            fragment.childFragmentManager.beginTransaction()
                                .add(SetPinFragment::class.java, null, null)
                                .commitAllowingStateLoss()
                        } else {
                            fragment.childFragmentManager.beginTransaction()
                                .add(PinRemoveDialog::class.java, null, null)
                                .commitAllowingStateLoss()
                        }
                    }
                    7 -> {
                        // Items 7 to 9 need a PIN to be set already; with a blank PIN they only
                        // show a toast.
                        if (fragment.viewModel.preferences.parentPin().isBlank()) {
                            Toast.makeText(fragment.requireContext(), "Please activate Parent Lock First by setting new PIN", Toast.LENGTH_SHORT).show()
                        } else {
                            // ParentLockSettingsFragment is an import alias of SetPinFragment, so
                            // this adds the same class that item 6 adds when no PIN exists.
                            fragment.childFragmentManager.beginTransaction()
                                .add(ParentLockSettingsFragment::class.java, null, null)
                                .commitAllowingStateLoss()
                        }
                    }
                    8 -> {
                        if (fragment.viewModel.preferences.parentPin().isBlank()) {
                            Toast.makeText(fragment.requireContext(), "Please activate Parent Lock First by setting new PIN", Toast.LENGTH_SHORT).show()
                        } else {
                            // Items 8 and 9 differ only in the type argument, 0 or 1. Items 22 to
                            // 24 add shouldReorder true with types 0, 1 and 2.
                            fragment.childFragmentManager.beginTransaction()
                                .add(ParentalCategoriesDialog::class.java, bundleOf("type" to 0), null)
                                .commitAllowingStateLoss()
                        }
                    }
                    9 -> {
                        if (fragment.viewModel.preferences.parentPin().isBlank()) {
                            Toast.makeText(fragment.requireContext(), "Please activate Parent Lock First by setting new PIN", Toast.LENGTH_SHORT).show()
                        } else {
                            fragment.childFragmentManager.beginTransaction()
                                .add(ParentalCategoriesDialog::class.java, bundleOf("type" to 1), null)
                                .commitAllowingStateLoss()
                        }
                    }
                    10 -> {
                        fragment.ensureStoragePermission(FragmentLambda(5, fragment))
                    }
                    13 -> {
                        // Writes null where ThemeActions writes the chosen ThemeManifest, then
                        // restarts the app just as that path does.
                        fragment.viewModel.preferences.store.preference("selected_theme").deliverResult(null)
                        fragment.requireContext().restartApp()
                    }
                    14 -> fragment.showDefaultPlayerDialog(MenuViewModel.ContentType.MOVIES)
                    15 -> fragment.showDefaultPlayerDialog(MenuViewModel.ContentType.SERIES)
                    16 -> fragment.showDefaultPlayerDialog(MenuViewModel.ContentType.CATCHUP)
                    17 -> fragment.showDefaultPlayerDialog(MenuViewModel.ContentType.RECORDING)
                    18 -> {
                        val dialog = ContextMenuDialog()
                        // ResultHandler in mode 5 receives the chosen item, 1, 2 or 3, together
                        // with the dialog.
                        dialog.title = "TV Guide Font Size"
                        dialog.setItems(listOf(
                            MenuItem(1, "Normal"),
                            MenuItem(2, "Large"),
                            MenuItem(3, "Extra Large")
                        ))
                        dialog.onItemSelected = ResultHandler(fragment, 5, dialog)
                        dialog.show(fragment.childFragmentManager, null)
                    }
                    19 -> {
                        val cacheDir = fragment.requireContext().cacheDir
                        // deleteRecursively removes the cache directory itself along with its
                        // contents. When cacheDir is not a directory, nothing is deleted and no
                        // toast appears.
                        if (cacheDir.isDirectory) {
                            cacheDir.deleteRecursively()
                            Toast.makeText(fragment.requireContext(), "Cache Cleared", Toast.LENGTH_SHORT).show()
                        }
                    }
                    20 -> {
                        fragment.childFragmentManager.beginTransaction()
                            .add(SpeedTestDialog::class.java, null, null)
                            .commitAllowingStateLoss()
                    }
                    21 -> {
                        val dialog = AppInfoDialogFragment()
                        // The primary button gets SwitchSupplier, imported as SettingsAction, in
                        // mode 6; the secondary button gets ActionFunction in mode 0.
                        dialog.onPrimary = SettingsAction(6, fragment)
                        dialog.onSecondary = ActionFunction(fragment, 0)
                        dialog.show(fragment.childFragmentManager, null)
                    }
                    22 -> {
                        fragment.childFragmentManager.beginTransaction()
                            .add(ParentalCategoriesDialog::class.java, bundleOf("type" to 0, "shouldReorder" to true), null)
                            .commitAllowingStateLoss()
                    }
                    23 -> {
                        fragment.childFragmentManager.beginTransaction()
                            .add(ParentalCategoriesDialog::class.java, bundleOf("type" to 1, "shouldReorder" to true), null)
                            .commitAllowingStateLoss()
                    }
                    24 -> {
                        fragment.childFragmentManager.beginTransaction()
                            .add(ParentalCategoriesDialog::class.java, bundleOf("type" to 2, "shouldReorder" to true), null)
                            .commitAllowingStateLoss()
                    }
                    // The drawer opens only when the host activity is a MainActivity; otherwise
                    // the tap does nothing.
                    25 -> (fragment.requireActivity() as? MainActivity)?.openDrawer()
                    26 -> {
                        fragment.childFragmentManager.beginTransaction()
                            .add(ConfigureVpnDialog::class.java, null, null)
                            .commitAllowingStateLoss()
                    }
                    27 -> {
                        fragment.childFragmentManager.beginTransaction()
                            .add(AddEpgDialog::class.java, null, null)
                            .commitAllowingStateLoss()
                    }
                    28 -> {
                        val dialog = ContextMenuDialog()
                        dialog.title = "Auto Start"
                        dialog.setItems(listOf(
                            MenuItem(1, "Enable"),
                            MenuItem(2, "Disable")
                        ))
                        // Enable and Disable picks come back through AutoStartListener, which is
                        // given the dialog as well as the fragment.
                        dialog.onItemSelected = AutoStartListener(fragment, dialog)
                        dialog.show(fragment.childFragmentManager, null)
                    }
                    29 -> fragment.lifecycleScope.launch(Dispatchers.IO) {
                        // connect() toggles (it stops a running VPN); the rows follow the connector's state flow.
                        try { fragment.connector.connect() } catch (e: Exception) {
                            // A failure's message is toasted only after switching from the IO
                            // dispatcher to Dispatchers.Main.
                            withContext(Dispatchers.Main) { Toast.makeText(fragment.requireContext(), e.message, Toast.LENGTH_SHORT).show() }
                        }
                    }
                }
            }
        }
        return Unit
    }
}
