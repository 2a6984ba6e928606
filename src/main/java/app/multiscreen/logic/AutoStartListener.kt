/*
 * Handles the auto-start choice from a settings context menu by writing true or false to the
 * "auto_start" preference and refreshing the settings screen. Enabling may first need the overlay
 * permission, and in that case an alert is shown instead of saving anything.
 */
package app.multiscreen.logic

import android.os.Build
import android.provider.Settings
import android.widget.Toast
import app.converters.deliverResult
import app.startup.DialogActionHandler
import app.ui.dialog3.AlertDialogFragment
import app.ui.dialog3.ContextMenuDialog
import com.welbera.androidiptv.R
import settings.OverlayPermissionClick
import settings.SettingsFragment
import com.welbera.dataprovider.models.Menu

class AutoStartListener(private val fragment: SettingsFragment, private val contextMenuDialog: ContextMenuDialog): (Menu) -> Unit {
    override fun invoke(item: Menu) {
        // Menu id 1 means enable; any other id takes the disable branch.
        if(item.id == 1){
            //Check Permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(fragment.requireContext())){
                // The context menu stays open behind the alert, and the alert's buttons get
                // contextMenuDialog to handle it afterwards.
                AlertDialogFragment().createAlert(fragment.childFragmentManager, title = "Enable Autoboot", message = "Please enable 'Draw Over Other Apps' permission for ${fragment.getString(R.string.app_name)} to enable auto start", button1Text = "OK",
                    button2Text = "Cancel", onButton1Click = OverlayPermissionClick(contextMenuDialog, fragment), onButton2Click = DialogActionHandler(contextMenuDialog, 3), cancelable = true).showDialog()
            } else {
                contextMenuDialog.dismiss()
                // The preference is written only after the permission check passes, so auto start
                // is never stored as enabled without overlay permission on API 23 and later.
                deliverResult(fragment.viewModel.appSettings.preferences.get("auto_start"), true)

                Toast.makeText(fragment.requireContext(), "Auto Start Enabled", Toast.LENGTH_SHORT).show()
                // Refreshing afterwards makes the settings list show the value just written.
                fragment.refreshPreferences()
            }
        } else {
            deliverResult(fragment.viewModel.appSettings.preferences.get("auto_start"), false)
            contextMenuDialog.dismiss()
            fragment.refreshPreferences()
        }
    }
}
