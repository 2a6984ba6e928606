/*
 * Sets the main layout, then on create starts the version check, reschedules reminders from the
 * app view model and shows push notifications as they arrive. openMenu and openDrawer both reach
 * the MainFragment found as the nav host's primary navigation fragment, and the dialog helpers
 * build their fragments and show them on the support fragment manager.
 */
package com.welbera.androidiptv.app.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.liveData
import app.callbacks.EventCallback
import app.main.AppViewModel
import app.main.BaseActivity
import app.main.RescheduleRemindersJob
import app.settings.models.PushNotification
import app.ui.AppSettings
import app.ui.dialog3.AlertDialogFragment
import app.ui.dialog3.NotificationDialog
import com.welbera.androidiptv.R
import kotlinx.coroutines.launch
import ui.main.MainFragment

/** Hosts the navigation graph: splash, sign-in, login, maintenance and the main screens. */
class MainActivity : BaseActivity() {
    lateinit var settings: AppSettings
    val viewModelLazy = viewModels<AppViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // A served minimum version newer than this build asks for the update.
        val versionCheck = EventCallback(10, this)
        liveData { emit(settings.userConfig) }.observe(this) { versionCheck(it) }
        // Runs in the lifecycle scope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch { RescheduleRemindersJob(viewModelLazy.value).rescheduleReminders() }
        // Push messages (MainViewModel's subscription) show as the notification dialog.
        settings.notifications.observe(this) { app.callbacks.ActionCallback(11, this).invoke(it) }
    }

    /**
     * Null when the nav host or its current destination is missing or is not a MainFragment, in
     * which case the menu calls do nothing.
     */
    private fun mainFragment() =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment as? MainFragment

    fun openMenu() {
        mainFragment()?.showNavLayout()
    }

    fun openDrawer() {
        mainFragment()?.showNavLayout()
    }

    /** Clears the view models (push subscription, players) before the process ends. */
    fun releaseResources() {
        // Clearing the store calls onCleared on each of this activity's view models.
        viewModelStore.clear()
    }

    fun showUpdateDialog(url: String, message: String?) {
        val dialog = AlertDialogFragment()
        dialog.manager = supportFragmentManager
        dialog.title = "Update"
        dialog.message = message ?: "A new version of the app is available."
        dialog.button1Text = "Update"
        // The dialog closes before the address opens in whatever app handles ACTION_VIEW.
        dialog.onButton1Click = { d, _ ->
            d?.dismiss()
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        dialog.showDialog()
    }

    fun showNotification(notification: PushNotification) {
        val dialog = NotificationDialog()
        dialog.notification = notification
        dialog.show(supportFragmentManager, "NotificationDialog")
    }
}
