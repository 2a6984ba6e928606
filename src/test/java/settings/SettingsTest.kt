/*
 * Robolectric tests that drive the TV app's settings screen as a user would, then check what it
 * shows and what it stored. Every test but the ping check calls openSettings, which logs in
 * through Device and opens Settings from the side menu. From there, row(id) finds an entry by its
 * action id, and open, press, type and Device.click act on it. Results are read back from row
 * subtitles, the latest toast, view texts in any window, the cacheRepository settings store and
 * WorkManager's unique-work states.
 */
package settings

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.settings.models.SettingItem
import app.ui.settings.SettingsAdapter
import com.welbera.androidiptv.R
import com.welbera.androidiptv.app.IPTVApplication
import com.welbera.androidiptv.start.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * These qualifiers select a 960x540 dp landscape screen in television UI mode at mdpi, so the TV
 * layouts are the ones inflated.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class SettingsTest {
    private val app get() = ApplicationProvider.getApplicationContext<IPTVApplication>()
    /**
     * The settings store the app writes to, reached through the AppComponent and its get(); tests
     * plant values in it and check what the UI saved.
     */
    private val settings get() = (app.generatedComponent() as AppComponent).cacheRepository.get()

    /**
     * The first RecyclerView at or under the view with this id; first() throws
     * NoSuchElementException when there is none.
     */
    private fun list(id: Int) = Device.views(Device.activity.findViewById<View>(id)).filterIsInstance<RecyclerView>().first()

    /** Logs in and opens the side menu's Settings entry with the D-pad. */
    private fun openSettings() {
        Device.loggedIn()
        // Settings is the side menu's last entry, so the list is scrolled to its end to lay that
        // row out; otherwise item("Settings") finds no shown view.
        list(R.id.navContent).let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        Device.settle()
        press(item("Settings"), KeyEvent.KEYCODE_DPAD_CENTER)
    }

    /** The settings row whose action id is [id], scrolled into view. */
    private fun row(id: Int): View {
        val rv = list(R.id.resultBlock); val a = rv.adapter as SettingsAdapter
        // Rows that are not SettingItem give null through as? and are skipped; an id with no row
        // makes first() throw.
        val pos = (0 until a.itemCount).first { (a.getItem(it) as? SettingItem)?.id == id }
        // Scrolling and settling come first because findViewHolderForAdapterPosition only returns
        // a holder for a laid-out position; otherwise the !! below fails.
        rv.scrollToPosition(pos); Device.settle()
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun open(id: Int) { row(id).performClick(); Device.settle() }
    /**
     * The row is looked up again on each call, since a recycled holder may now show another item.
     */
    private fun subtitle(id: Int) = row(id).findViewById<TextView>(R.id.subtitleText).text.toString()
    /**
     * Text of the most recent toast in the Robolectric shadow, or null if none has been shown.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * Waits up to 40 000 ms, the limit passed to Device.until, for the condition to hold.
     */
    private fun until(done: () -> Boolean) = Device.until(40_000, done)

    @Test
    fun choicesAreStoredAndShown() {
        openSettings()
        open(3); Device.click("12 Hours")
        assertEquals("12 Hours", subtitle(3))
        open(2); Device.click("Software")
        // The label clicked is "Software", but the subtitle shows it upper-cased.
        assertEquals("SOFTWARE", subtitle(2))
        open(18); Device.click("Large")
        assertEquals("Large", subtitle(18))
        // The players the external-player worker stored; an installed one is kept, a missing one offers its install.
        val kodi = android.content.ComponentName("org.xbmc.kodi", "org.xbmc.kodi.Splash")
        // Kodi gets a MAIN/LAUNCHER activity in the shadow package manager, so it resolves as
        // installed; Just Player gets none.
        shadowOf(app.packageManager).run { addActivityIfNotPresent(kodi); addIntentFilterForActivity(kodi, android.content.IntentFilter(android.content.Intent.ACTION_MAIN).apply { addCategory(android.content.Intent.CATEGORY_LAUNCHER) }) }
        open(14); Device.click("Kodi")
        assertEquals("Kodi", subtitle(14))
        open(15); Device.click("Just Player")
        assertTrue("Install Just Player" in Device.texts())
    }

    /**
     * Blocks on WorkManager's future; singleOrNull gives null when no work, or more than one work
     * item, has this unique name, so the state is then null.
     */
    private fun work(name: String) = androidx.work.WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().singleOrNull()?.state

    @Test
    fun appInfoShowsTheAppAndClearsItsCacheAndData() {
        openSettings()
        // The device's storage figures for the installed app.
        shadowOf(app.getSystemService(android.app.usage.StorageStatsManager::class.java)).addStorageStats(android.os.storage.StorageManager.UUID_DEFAULT, app.packageName, android.os.Process.myUserHandle(), android.app.usage.StorageStats())
        // A file in the cache directory, so clearing the cache can be seen by its disappearance.
        val cached = java.io.File(app.cacheDir, "cached").apply { writeText("x") }
        open(21)
        assertTrue(Device.texts().containsAll(listOf(app.packageName, "1.2.4.546 (1727603533)")))
        Device.click("Clear Cache")
        assertTrue(!cached.exists())
        Device.click("Clear Data")
        assertEquals("Data cleared successfully!!", toast())
        // Clearing data is expected to rerun the "forceguide" unique work. The assertion below
        // repeats the condition, so the test fails if the wait ends without success.
        until { work("forceguide") == androidx.work.WorkInfo.State.SUCCEEDED }
        assertEquals(androidx.work.WorkInfo.State.SUCCEEDED, work("forceguide"))
    }

    @Test
    fun updateEpgStartsTheGuideSync() {
        openSettings()
        // This row's action shows the toast and enqueues the same "forceguide" work.
        open(5)
        assertEquals("Update Started", toast())
        until { work("forceguide") == androidx.work.WorkInfo.State.SUCCEEDED }
        assertEquals(androidx.work.WorkInfo.State.SUCCEEDED, work("forceguide"))
    }

    @Test
    fun resetThemeDropsTheThemeAndRestartsTheApp() {
        openSettings()
        // A theme is stored first, so the reset has something to drop.
        settings.signals.signal("selected_theme").put(com.welbera.dataprovider.models.ThemeManifest(name = "Ocean"))
        // The restart ends the process: the test sees the exit instead.
        val exits = ExitTrap().also { System.setSecurityManager(it) }
        // The SecurityException that ExitTrap throws from System.exit unwinds out of the click and
        // is ignored here. The trap is removed afterwards whether or not it fired.
        try { open(13) } catch (e: SecurityException) { } finally { System.setSecurityManager(null) }
        // Exactly one exit was attempted, with status 0.
        assertEquals(listOf(0), exits.codes)
        assertEquals(null, settings.manifest)
        // The restart is seen as the next started activity, which must target the component of the
        // app's own launch intent.
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, shadowOf(Device.activity).nextStartedActivity.component)
    }

    @Test
    fun autoStartAsksForTheOverlayPermissionThenTurnsOn() {
        openSettings()
        open(28); Device.click("Enable")
        assertTrue("Enable Autoboot" in Device.texts())
        Device.click("OK")
        // Choosing OK in the "Enable Autoboot" dialog must start an activity for result; its
        // intent is reused below to answer it.
        val asked = shadowOf(Device.activity).nextStartedActivityForResult
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.action)
        // The user allows it and comes back.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true)
        // The result is delivered as RESULT_CANCELED, yet the row must turn Enabled. The test thus
        // expects the app to check canDrawOverlays, set just above, rather than the result code.
        shadowOf(Device.activity).receiveResult(asked.intent, android.app.Activity.RESULT_CANCELED, null); Device.settle()
        assertEquals("Enabled", subtitle(28))
        assertTrue(settings.isAutoStartEnabled())
        open(28); Device.click("Disable")
        assertEquals("Disabled", subtitle(28))
    }

    /**
     * Searches every window for the first shown view with this id, so a hidden view with the same
     * id is passed over. The cast fails if that view is not an EditText.
     */
    private fun type(id: Int, text: String) = Device.roots().flatMap { Device.views(it) }.first { it.id == id && it.isShown }.let { (it as android.widget.EditText).setText(text) }

    @Test
    fun parentalPinIsSetChangedAndRemovedOnlyWithTheRightPin() {
        openSettings()
        // With "1234" and "4321" the two fields differ, so saving must be refused with a toast.
        open(6); type(R.id.passwordInput, "1234"); type(R.id.confirmInput, "4321"); Device.click("Save")
        assertEquals("Password doesn't match", toast())
        type(R.id.confirmInput, "1234"); Device.click("Save")
        assertEquals("Activated", subtitle(6))
        // Row 7 replaces the PIN; the store must then hold "5678".
        open(7); type(R.id.passwordInput, "5678"); type(R.id.confirmInput, "5678"); Device.click("Save")
        assertEquals("5678", settings.getPin())
        // A wrong PIN is refused and the lock stays.
        open(6); type(R.id.pinInput, "1234"); Device.click("Remove PIN")
        // The PIN dialog is the topmost window, the last root, and its single EditText carries the
        // error text.
        assertEquals("Please enter valid PIN", Device.views(Device.roots().last()).filterIsInstance<android.widget.EditText>().single().error)
        assertEquals("5678", settings.getPin())
        type(R.id.pinInput, "5678"); Device.click("Remove PIN")
        assertEquals("Deactivated", subtitle(6))
        // Once the lock is removed, the stored PIN reads as an empty string.
        assertEquals("", settings.getPin())
    }

    /**
     * Unlike type, this does not require the view to be shown; the first TextView with the id in
     * any window is read.
     */
    private fun shown(id: Int) = Device.roots().flatMap { Device.views(it) }.filterIsInstance<TextView>().first { it.id == id }.text.toString()

    @Test
    fun speedTestMeasuresPingDownloadAndUploadOnTheGauge() {
        // Settings, then the Speed Test row, with the D-pad.
        openSettings()
        press(row(20), KeyEvent.KEYCODE_DPAD_CENTER)
        // Upload is measured last, so its unit appearing marks the end of the test run.
        until { shown(R.id.uploadText).endsWith("Mb/s") }
        // Each text must be a label, a newline and a decimal figure with its unit, e.g. "Ping
        // Time\n12.5 ms". The shown text is the failure message.
        mapOf(R.id.pingText to "Ping Time\n\\d+\\.\\d+ ms", R.id.downloadText to "Download Speed\n\\d+\\.\\d+ Mb/s", R.id.uploadText to "Upload Speed\n\\d+\\.\\d+ Mb/s")
            .forEach { (id, text) -> assertTrue(shown(id), Regex(text).matches(shown(id))) }
        val gauge = Device.roots().flatMap { Device.views(it) }.filterIsInstance<com.github.anastr.speedviewlib.TubeSpeedometer>().single()
        // The gauge must have been moved off zero by the measurements.
        assertTrue(gauge.speed > 0f)
    }

    @Test
    fun pingTimesTheSpeedTestServerAndGivesNoneWhenItIsClosed() {
        val server = java.net.URI(stubs.backend.StandInServer.ensureStarted())
        assertTrue(ping.measureMeanRtt(server) > 0.0)
        // Port 0 lets the OS pick a free port; use closes the socket at once, so the port has no
        // listener when it is pinged.
        val closed = java.net.ServerSocket(0).use { it.localPort }
        // An unreachable server must give -1.0 exactly (delta 0.0).
        assertEquals(-1.0, ping.measureMeanRtt(java.net.URI("http://127.0.0.1:$closed/"), 1), 0.0)
    }

    /** The side menu's first option icon (the VPN state) as the navigation column sets it. */
    private fun vpnIcon() = androidx.lifecycle.ViewModelProvider(Device.activity as androidx.activity.ComponentActivity)[ui.main.MainViewModel::class.java].menuItems.value.first().color

    @Test
    fun vpnIsConfiguredFromThePortalListThenConnectsAndDisconnects() {
        // Settings, then the VPN rows, with the D-pad; with no server configured, connecting says so.
        openSettings()
        press(row(29), KeyEvent.KEYCODE_DPAD_CENTER)
        // With no VPN configured, connecting must only report that by toast.
        until { toast() == "VPN server not configured" }
        assertEquals("VPN server not configured", toast())
        press(row(26), KeyEvent.KEYCODE_DPAD_CENTER)
        // The view with id layout opens the server list, which is filled asynchronously; hence the
        // wait for a server name below.
        Device.roots().flatMap { Device.views(it) }.first { it.id == R.id.layout }.performClick()
        until { "USA - New York" in Device.texts() }
        Device.click("USA - New York"); Device.settle()
        type(R.id.usernameInput, "vpnuser"); type(R.id.passwordInput, "secret"); Device.click("Save"); Device.settle()
        // The stored config must hold the chosen server's location and the typed username and
        // password.
        assertEquals(listOf("USA - New York", "vpnuser", "secret"), settings.vpnConfig!!.let { listOf(it.server.location, it.username, it.password) })
        // Connecting fetches the server's profile from the portal; a second press disconnects.
        press(row(29), KeyEvent.KEYCODE_DPAD_CENTER); until { subtitle(29) == "Connected" }
        // The connect row and the config row must both show the connection state.
        assertEquals(listOf("Connected", "Connected"), listOf(subtitle(29), subtitle(26)))
        // The side menu's VPN icon turns green while connected and back to white after
        // disconnecting.
        assertEquals(android.graphics.Color.GREEN, vpnIcon())
        press(row(29), KeyEvent.KEYCODE_DPAD_CENTER); until { subtitle(29) == "Disconnected" }
        assertEquals(listOf("Disconnected", "Disconnected"), listOf(subtitle(29), subtitle(26)))
        assertEquals(android.graphics.Color.WHITE, vpnIcon())
    }

    @Test
    fun recordingFolderIsPickedFromTheStorage() {
        // Storage permissions are granted on the shadow application so the folder picker can list
        // external storage.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Creates Movies/Shows under external storage; apply returns the Movies folder, whose path
        // must be stored.
        val movies = java.io.File(android.os.Environment.getExternalStorageDirectory(), "Movies").apply { java.io.File(this, "Shows").mkdirs() }
        openSettings()
        open(10)
        Device.click("Storage"); Device.settle()
        Device.click("Movies"); Device.settle()
        assertTrue("Shows" in Device.texts())
        Device.click("Select"); Device.settle()
        assertEquals(movies.path, settings.recordingPath)
        // The picker must have closed once a folder was selected.
        assertTrue("Select" !in Device.texts())
    }

    /** The shown row with [name] in the top window (the categories dialog, or the main screen). */
    private fun item(name: String) = Device.views(Device.roots().last()).last { it.isShown && (it as? TextView)?.text == name }.let { v -> generateSequence(v) { it.parent as? View }.first { it.isFocusable } }
    /** A D-pad key pressed and released on [v] (focused first), as the TV remote does. */
    private fun press(v: View, key: Int) { v.requestFocus(); v.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key)); v.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, key)); Device.settle() }
    private fun movieColumn(): List<String> {
        // BACK on the topmost window leaves the settings screen before the movies column is
        // opened.
        press(Device.roots().last(), KeyEvent.KEYCODE_BACK)
        // Position 5 of the side menu is scrolled into view so the Movies entry can be found and
        // focused.
        list(R.id.navContent).scrollToPosition(5); Device.settle()
        item("Movies").requestFocus(); Device.settle()
        // Category names in the order they appear on screen; only Action and Comedy are kept.
        return Device.texts().filter { it == "Action" || it == "Comedy" }
    }

    @Test
    fun aMovieCategoryLockedUnderThePinLeavesTheMoviesColumn() {
        openSettings(); open(6); type(R.id.passwordInput, "1234"); type(R.id.confirmInput, "1234"); Device.click("Save")
        // With a PIN set, pressing a category in row 9's list locks it under that PIN.
        open(9); press(item("Comedy"), KeyEvent.KEYCODE_DPAD_CENTER)
        // A locked category shows an image in its thumbnail.
        assertTrue(item("Comedy").findViewById<android.widget.ImageView>(R.id.thumbnailImage).drawable != null)
        assertEquals(listOf("Action"), movieColumn())
    }

    @Test
    fun movieCategoriesAreReorderedWithTheDpadAndSaved() {
        openSettings(); open(23)
        press(item("Action"), KeyEvent.KEYCODE_DPAD_CENTER)
        // DPAD_DOWN goes to the list holding the picked category, moving it one place down.
        press(item("Action").parent as View, KeyEvent.KEYCODE_DPAD_DOWN)
        // A second center press drops the category in its new place and saves the order.
        press(item("Action"), KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals("Order Updated", toast())
        // Action now comes after Comedy in the movies column.
        assertEquals(listOf("Comedy", "Action"), movieColumn())
    }
}

/** Stands for the process end: records System.exit codes and stops them. */
class ExitTrap : SecurityManager() {
    val codes = mutableListOf<Int>()
    /**
     * Every other permission check passes, including the setSecurityManager(null) that removes
     * this trap.
     */
    override fun checkPermission(perm: java.security.Permission?) {}
    /**
     * The exit is recorded, then refused by throwing, so the process keeps running and the code
     * that called exit unwinds.
     */
    override fun checkExit(status: Int) { codes += status; throw SecurityException("exit") }
}
