/*
 * A two-argument dialog callback that picks its action by id and casts onDialogConfirm to match.
 * Id 0 refreshes the config for StartActivity, then shows a retry dialog, a config message, or the
 * main screen. Id 1 opens the NavigationFragment menu at position p0. Id 2 forwards a Long and a
 * Boolean to RecordingService. Any other id dismisses both the clicked dialog and the
 * ContextMenuDialog.
 */
package app.startup

import android.content.ComponentCallbacks
import android.content.DialogInterface
import android.content.Intent
import com.welbera.androidiptv.app.main.MainActivity
import com.welbera.androidiptv.start.StartActivity
import com.welbera.recording.RecordingService
import app.ui.dialog3.ContextMenuDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.navigation.NavigationFragment
import androidx.lifecycle.lifecycleScope
import app.repository.UpdateConfig
import kotlinx.coroutines.launch

class DialogActionHandler(val onDialogConfirm: ComponentCallbacks, val id: Int) : (Any?, Any?) -> Any? {

    override fun invoke(p0: Any?, p1: Any?): Any? {
        when (id) {
            0 -> (onDialogConfirm as StartActivity).run {
                // The launch returns at once, so the dialog in p0 is dismissed before the config
                // update finishes.
                lifecycleScope.launch(exceptionHandler) {
                    withContext(exceptionHandler) {
                        UpdateConfig(viewModel.repository)()
                        // The retry dialog is switched to Main because this block runs under the
                        // exception handler's context rather than an explicit UI dispatcher.
                        if (settings.userConfig == null) withContext(Dispatchers.Main) { StartActivity.showRetryDialog(this@run) }
                        else {
                            val config = settings.userConfig
                            // A missing or non-numeric versionCode becomes null, then 1 below,
                            // which does not pass the check, so the main screen opens.
                            val version = config?.versionCode?.toIntOrNull()
                            // A config newer than this build shows its message before continuing
                            if ((version ?: 1) > 1727603533) {
                                // With a null message, neither the alert nor navigation happens.
                                // Otherwise the alert's action, ActionFunction(0), opens
                                // MainActivity.
                                config?.message?.let {
                                    showAlertDialog(it, ActionFunction(0, this@run))
                                }
                            } else {
                                startActivity(Intent(this@run, MainActivity::class.java))
                                finish()
                            }
                        }
                    }
                }
                (p0 as DialogInterface?)?.dismiss()
            }
            1 -> (onDialogConfirm as NavigationFragment).run {
                openMenu(p0 as Int)
            }
            2 -> return RecordingService.onRecordingFinished(onDialogConfirm as RecordingService, p0 as Long, p1 as Boolean)
            else -> {
                val dialog = onDialogConfirm as ContextMenuDialog
                (p0 as DialogInterface?)?.dismiss()
                dialog.dismiss()
            }
        }
        return Unit
    }
}
