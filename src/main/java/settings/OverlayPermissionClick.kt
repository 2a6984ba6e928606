/*
 * Handles a click on a dialog option. It dismisses the clicked dialog if one is passed, then the
 * context menu dialog, and then opens the system overlay-permission settings screen for this app's
 * package through the fragment's permissionLauncher.
 */
package settings

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import app.ui.dialog3.ContextMenuDialog

internal class OverlayPermissionClick(private val dialog: ContextMenuDialog, private val fragment: SettingsFragment) : (Any?, Any?) -> Any? {
    override fun invoke(dialogInterface: Any?, which: Any?): Any? {
        val clickedDialog = dialogInterface as DialogInterface?
        which as Int
        clickedDialog?.dismiss()
        dialog.dismiss()
        val intent = Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
            Uri.parse("package:" + fragment.requireActivity().packageName))
        fragment.permissionLauncher.launch(intent)
        return Unit
    }
}
