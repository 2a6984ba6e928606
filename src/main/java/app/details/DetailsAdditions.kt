/*
 * Opens an installed app through its package's launch intent. Otherwise an alert asks whether to
 * install it.
 */
package app.details

import androidx.fragment.app.Fragment
import app.ui.dialog3.AlertDialogFragment
import com.welbera.dataprovider.models.AppItem
import com.welbera.dataprovider.models.downloadUrl
import com.welbera.dataprovider.models.name
import com.welbera.dataprovider.models.packageName

/** [AppDetailsFragment.launchOrInstallApp] for the screens that are not details screens (app store grid, home rows). */
fun Fragment.launchOrInstallApp(appItem: AppItem) {
    val launch = requireContext().packageManager.getLaunchIntentForPackage(appItem.packageName)
    // startActivity returns Unit, so the dialog below is only built when the package has no launch
    // intent.
    if (launch != null) return startActivity(launch)
    AlertDialogFragment().apply {
        manager = this@launchOrInstallApp.childFragmentManager
        title = "Install " + appItem.name
        isCancelable = true
        message = appItem.name + " not installed on your device. \nDo you want to install " + appItem.name + "?"
        button2Text = "Install"
        // The Install button passes this fragment and the item's download URL to
        // DialogClickListener. Cancel only dismisses the dialog.
        onButton2Click = DialogClickListener(this@launchOrInstallApp, appItem.downloadUrl, 1)
        button1Text = "Cancel"
        onButton1Click = DialogCancelListener(0)
    }.showDialog()
}
