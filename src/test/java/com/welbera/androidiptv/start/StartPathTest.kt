/*
 * Drives the app's start path under Robolectric through Device: first start and login, the boot
 * broadcast, each login refusal, an unserved configuration, maintenance and a served version
 * notice. Tests steer the server Device starts through the system properties "standin.down" and
 * "standin.config", which must be set before Device.start reads them. Device.start sets
 * Device.activity, so it comes before any texts, click or screen call.
 */
package com.welbera.androidiptv.start

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.di.AppComponent
import com.welbera.androidiptv.app.IPTVApplication
import androidx.navigation.fragment.NavHostFragment
import com.welbera.androidiptv.R
import com.welbera.androidiptv.app.main.MainActivity
import com.welbera.androidiptv.maintenance.MaintenanceFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ui.main.MainFragment

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class StartPathTest {
    /**
     * Clearing both properties after every test keeps a failing test from leaving the server down
     * or its config replaced for the next test.
     */
    @After
    fun serveAsBefore() { System.clearProperty("standin.down"); System.clearProperty("standin.config") }

    /**
     * The cast needs MainActivity to be current, so call this only once the start path has reached
     * the main screen.
     */
    private fun screen() = (Device.activity as MainActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.primaryNavigationFragment

    private fun login(code: String, user: String) = Device.login(code, user)

    @Test
    fun firstStartShowsTheLoginFormAndAServedAccountReachesTheMainScreen() {
        Device.start()
        assertTrue(Device.texts().containsAll(listOf("Welcome to Stand-in TV", "Login")))
        login("1234", "demo")
        assertTrue(screen() is MainFragment)
        // The main screen's workers come from the app's worker factory.
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(Device.activity).getWorkInfosForUniqueWork("externalplayer").get().single().state)
    }

    @Test
    fun bootStartsTheAppOnlyWhenAutoStartIsOn() {
        val app = ApplicationProvider.getApplicationContext<IPTVApplication>()
        // Tried off, then on: with off, takeIf gives null and no activity may have started; with
        // on, the started class must be StartActivity.
        for (on in listOf(false, true)) {
            (app.generatedComponent() as AppComponent).cacheRepository.get().signals.signal("auto_start").put(on)
            app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
            // Idling lets the broadcast's receiver run before the started activity is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(StartActivity::class.java.name.takeIf { on }, shadowOf(app).nextStartedActivity?.component?.className)
        }
    }

    @Test
    fun eachRefusalShowsItsDialog() {
        Device.start()
        // Each key is "code user"; the "down" entry logs in as 1234 demo while the server refuses
        // login.
        for ((who, title) in listOf("0000 demo" to "Invalid DNS Code", "1234 nobody" to "Invalid Login", "1234 late" to "Account Expired",
            "1234 barred" to "Restricted Access", "down demo" to "Server Error")) {
            if (who.startsWith("down")) System.setProperty("standin.down", "login")
            login(if (who.startsWith("down")) "1234" else who.substringBefore(' '), who.substringAfter(' '))
            assertTrue(title, title in Device.texts())
            // Device.click takes the last shown match, so this presses the top dialog's Login, and
            // the title must then be gone before the next refusal.
            Device.click("Login")
            assertTrue(title !in Device.texts())
        }
    }

    @Test
    fun configNotServedAsksRetryOrExitAndRetryRetries() {
        System.setProperty("standin.down", "config")
        Device.start()
        assertTrue("Configuration file couldn't be downloaded" in Device.texts())
        // Cleared before Retry, so the retried download succeeds and the app reaches MainActivity.
        System.clearProperty("standin.down")
        Device.click("Retry")
        assertTrue(Device.activity is MainActivity)
    }

    @Test
    fun maintenanceShowsTheCountdown() {
        // One hour ahead, so the countdown still has time left.
        val until = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis() + 3_600_000)
        System.setProperty("standin.config", """{"maintenance": {"status": "enabled", "until": "$until", "end_time": "$until"}}""")
        Device.start()
        assertTrue(screen() is MaintenanceFragment)
        assertTrue(Device.texts().any { it.startsWith("Ends in") })
    }

    @Test
    fun aNewerServedVersionShowsTheUpdateNoticeThenGoesOn() {
        System.setProperty("standin.config", """{"version_code": 1727603534, "message": "Please update"}""")
        // Device.start returns the settled activity, so the notice must hold the app on
        // StartActivity.
        assertTrue(Device.start() is StartActivity)
        assertTrue("Please update" in Device.texts())
        Device.click("OK")
        assertEquals(MainActivity::class.java, Device.activity.javaClass)
    }
}
