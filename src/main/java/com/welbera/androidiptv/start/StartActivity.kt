/*
 * Start screen that, on creation, hands itself to UpdateConfigCoroutine and offers dialogs for the
 * outcome. Coroutine failures reach exceptionHandler, which logs and reports the exception and
 * then shows a Retry/Exit dialog built by showRetryDialog. showAlertDialog gives callers a
 * one-button notice that cannot be closed any other way.
 */
package com.welbera.androidiptv.start

import android.os.Bundle
import androidx.activity.viewModels
import app.startup.ConfigViewModel
import app.startup.DialogActionHandler
import app.startup.DialogClickHandler
import app.main.BaseActivity
import app.startup.UpdateConfigCoroutine
import app.ui.dialog3.AlertDialogFragment
import com.bugsnag.android.Bugsnag
import kotlinx.coroutines.CoroutineExceptionHandler
import app.ui.AppSettings

class StartActivity : BaseActivity() {

    lateinit var settings: AppSettings

    /**
     * Activity-scoped view model, created on first access and kept across configuration changes.
     */
    internal val viewModel: ConfigViewModel by viewModels()

    /**
     * Runs for uncaught exceptions in coroutines whose context includes it. It prints the stack
     * trace, sends a Bugsnag report, then shows the retry dialog.
     */
    internal val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
        Bugsnag.getClient().notify(exception, null)
        showRetryDialog(this@StartActivity)
    }

    companion object {

        fun showRetryDialog(activity: StartActivity) {
            val dialog = AlertDialogFragment()
            dialog.manager = activity.supportFragmentManager
            dialog.message = "Configuration file couldn't be downloaded"
            dialog.button1Text = "Retry"
            dialog.onButton1Click = { d, w -> DialogActionHandler(activity, 0)(d, w) }
            dialog.button2Text = "Exit"
            dialog.onButton2Click = { d, w -> DialogClickHandler(0, activity)(d, w) }
            dialog.showDialog()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        UpdateConfigCoroutine(this, null)
    }

    /** Shows [message] with an OK button that runs [onOk]. */
    internal fun showAlertDialog(message: String, onOk: () -> Any?) {
        val dialog = AlertDialogFragment()
        dialog.manager = supportFragmentManager
        dialog.message = message
        // Not cancelable, so back or an outside tap cannot close it. OK is the only way out, and
        // it dismisses the dialog before calling onOk.
        dialog.isCancelable = false
        dialog.button1Text = "OK"
        dialog.onButton1Click = { d, _ -> d?.dismiss(); onOk() }
        dialog.showDialog()
    }
}
