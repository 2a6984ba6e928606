package com.welbera.androidiptv.start

import android.os.Bundle
import androidx.activity.viewModels
import app.startup.ConfigViewModel
import app.startup.DialogActionHandler
import app.startup.DialogClickHandler
import app.startup.InjectableActivity
import app.startup.UpdateConfigCoroutine
import app.ui.dialog3.AlertDialogFragment
import com.bugsnag.android.Bugsnag
import kotlinx.coroutines.CoroutineExceptionHandler
import o0.H_2

class StartActivity : InjectableActivity() {

    private val viewModel: ConfigViewModel by viewModels()

    /**
     * Any exception escaping a coroutine that uses this handler is logged, reported to Bugsnag,
     * then answered with the retry dialog instead of crashing.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
        Bugsnag.getClient().notify(exception, null)
        showRetryDialog(this@StartActivity)
    }

    companion object {

        /**
         * Builds a dialog offering Retry or Exit after the configuration download fails; both
         * buttons are bound to this activity.
         */
        fun showRetryDialog(activity: StartActivity) {
            val dialog = AlertDialogFragment()
            dialog.manager = activity.supportFragmentManager
            dialog.message = "Configuration file couldn't be downloaded"
            dialog.positiveButtonText = "Retry"
            dialog.positiveButtonListener = DialogActionHandler(activity, 0)
            dialog.negativeButtonText = "Exit"
            dialog.negativeButtonListener = DialogClickHandler(0, activity)
            dialog.show()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Starts the configuration update as soon as the activity is created, so every launch
        // attempts a fresh download.
        H_2.a(this).b(UpdateConfigCoroutine(this, null))
    }
}
