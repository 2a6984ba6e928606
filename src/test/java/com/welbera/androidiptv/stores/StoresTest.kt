package com.welbera.androidiptv.stores

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.EditText
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.menu.MenuAdapter
import chat.ChatFragment
import chat.ChatViewModel
import com.welbera.androidiptv.R
import com.welbera.androidiptv.app.IPTVApplication
import com.welbera.androidiptv.app.main.MainActivity
import com.welbera.androidiptv.start.Device
import com.welbera.dataprovider.models.PlayerItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import android.os.Looper
import java.io.File
import java.time.Duration
import java.text.SimpleDateFormat
import java.util.Date

/** The theme store, the app store, the sports guides and the chat, opened where the main screen reaches them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class StoresTest {
    /**
     * Getters rather than stored values, so each test reads the application Robolectric built for
     * that test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<IPTVApplication>()
    private val settings get() = (app.generatedComponent() as AppComponent).cacheRepository.get()

    @After
    fun serveAsBefore() { System.clearProperty("standin.config") }

    /** Moves the side menu's selection onto a row, as the D-pad does, and clicks it when it stays shown. */
    private fun menu(label: String) {
        val grid = Device.views(Device.activity.findViewById(R.id.navContent)).first { it is VerticalGridView } as VerticalGridView
        // indexOfFirst gives -1 when no row has this name.
        grid.setSelectedPosition((grid.adapter as MenuAdapter).currentList.indexOfFirst { it.name == label })
        Device.settle()
        // Selecting a row can already switch the content. The row is clicked only when its text is
        // still on screen.
        if (label in Device.texts()) Device.click(label)
    }

    /** Clicks the icon column's option with this action id. */
    private fun option(id: Int) {
        val column = Device.activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvOptions)
        val adapter = column.adapter as ui.main.CategoryAdapter
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and the !!
        // then fails the test.
        act(column.findViewHolderForAdapterPosition(adapter.currentList.indexOfFirst { it.id == id })!!.itemView)
    }

    /**
     * Only the top window is read, because the last root is the newest showing dialog, or the
     * activity when none is shown.
     */
    private fun topTexts() = Device.views(Device.roots().last()).filter { it.isShown }.mapNotNull { (it as? android.widget.TextView)?.text?.toString() }

    /**
     * Rows are indexed in tree order among all HorizontalGridViews in the activity window.
     */
    private fun events(row: Int) = Device.views().filterIsInstance<HorizontalGridView>()[row]

    private fun act(v: View, long: Boolean = false) { if (long) v.performLongClick() else v.performClick(); Device.settle() }

    private fun shownContent() = Device.activity.findViewById<View>(R.id.dataContent).isShown

    /** Runs [block], which ends the process (a restart): the exit is refused so the test goes on. */
    private fun exits(block: () -> Unit) {
        System.setSecurityManager(object : SecurityManager() {
            // Every other permission check passes, including the one needed to remove this manager
            // again in finally.
            override fun checkPermission(perm: java.security.Permission) = Unit
            // A call to System.exit throws here instead of ending the test JVM.
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        // The default manager is put back even when the assertion fails, so later tests can exit
        // normally.
        try { assertThrows(SecurityException::class.java) { block() } } finally { System.setSecurityManager(null) }
    }

    @Test
    fun themeStorePreviewsAThemeAndApplyStoresItDownloadedAndRestarts() {
        Device.loggedIn()
        menu("Theme Store")
        assertTrue(Device.texts().containsAll(listOf("Ocean", "Sunset")))
        // Before a theme is applied, the app's resources still answer like the packaged ones.
        assertEquals(app.baseResources.getColor(R.color.primary), app.resources.getColor(R.color.primary))
        Device.click("Sunset")
        // The preview shows the downloaded theme's name and pages.
        assertTrue("Sunset" in topTexts())
        // Previewing already writes the theme's manifest under filesDir, before Apply.
        assertTrue(File(app.filesDir, "themes/manifest.json").readText().contains("Sunset"))
        exits { Device.click("Apply") }
        // The restart intent has to clear the task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, shadowOf(Device.activity).nextStartedActivity.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // The app's resources now answer from the stored theme.
        assertEquals("Sunset", settings.manifest?.name)
        // These are the stored theme's colours, not the packaged ones.
        assertEquals(-1684967, app.resources.getColor(R.color.primary))
        assertEquals(0xFFE64A19.toInt(), (app.resources.getDrawable(R.drawable.rounded_background) as android.graphics.drawable.ColorDrawable).color)
    }

    @Test
    fun appStoreStartsAnInstalledAppAndOffersToInstallAnother() {
        val main = ComponentName("com.example.files", "com.example.files.Main")
        // This launcher activity makes the package count as installed and launchable. "Weather"
        // gets no such entry.
        shadowOf(app.packageManager).addActivityIfNotPresent(main)
        shadowOf(app.packageManager).addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        Device.loggedIn()
        menu("Appstore")
        Device.click("File Manager")
        assertEquals(main, shadowOf(Device.activity).nextStartedActivity.component)
        Device.click("Weather")
        assertTrue("Install Weather" in Device.texts())
        Device.click("Install")
        val install = shadowOf(Device.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        // The install opens the APK from the served media path.
        assertTrue(install.dataString!!.endsWith("/media/weather.apk"))
    }

    @Test
    fun sportsGuideShowsDatesAndEventsAndPlaysAnEventsChannels() {
        Device.loggedIn()
        menu("Sports Guide")
        // Dates are shown as dd-MM-yyyy, taken from the device clock.
        val today = SimpleDateFormat("dd-MM-yyyy").format(Date())
        assertTrue(Device.texts().containsAll(listOf("Football", "Basketball", today)))
        // Rows per date of the category picked (the first, then another).
        events(1).getChildAt(0).requestFocus(); Device.settle()
        assertTrue("Blue Eagles vs Red Lions" in Device.texts())
        // The category is picked through the same menu grid. Afterwards the new category's events
        // are in row 0.
        menu("Basketball")
        val event = events(0).getChildAt(0)
        event.requestFocus(); Device.settle()
        assertTrue("City Giants vs Harbor Hawks" in Device.texts())
        // A long press lists the event's channels; the one picked plays, and picking the playing one again goes full screen.
        act(event, long = true)
        // Only this event's channel appears in the dialog.
        assertEquals(listOf("Sport Two"), topTexts().filter { it.startsWith("Sport") })
        Device.click("Sport Two")
        assertTrue(shownContent())
        act(event)
        assertFalse(shownContent())
    }

    @Test
    fun sportsChannelGoesToTheExternalPlayerWhenOneIsSet() {
        Device.loggedIn()
        // With an external player set, settle leaves the launch queued, because it belongs to
        // another package.
        settings.store.set("catchup_player", PlayerItem("VLC", "org.videolan.vlc"))
        menu("Sports Guide")
        // Clicked twice, the same way the event above went full screen.
        repeat(2) { act(events(1).getChildAt(0)) }
        val launch = shadowOf(Device.activity).nextStartedActivity
        assertEquals("org.videolan.vlc" to Intent.ACTION_VIEW, launch.`package` to launch.action)
        // The in-app content stays shown, because the channel went outside the app.
        assertTrue(shownContent())
    }

    @Test
    fun automatedSportsGuideWhenTheConfigSaysSo() {
        // The config override is read when the app starts, so it is set before login.
        System.setProperty("standin.config", """{"sports_guide_type": "automated"}""")
        Device.loggedIn()
        menu("Sports Guide")
        assertTrue(Device.texts().containsAll(listOf("Football", "Red Lions - Blue Eagles", "Tennis", "Open final")))
        val event = events(0).getChildAt(0)
        // The focused event's details (fetched once the focus rests) list its channels; the focus is
        // handed on in the background, so the clock moves on while waiting, as a device's does.
        event.requestFocus()
        // Each pass moves the looper clock 300 ms, so delayed work fires. The channels come back
        // as one text, one channel per line.
        assertTrue(Device.until { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); Device.texts().any { it.endsWith("Sport One\nSport Two") } })
        act(event)
        assertTrue(topTexts().containsAll(listOf("Sport One", "Sport Two")))
        Device.click("Sport One")
        // Picking the channel that is already playing goes full screen.
        act(event); Device.click("Sport One")
        assertFalse(shownContent())
    }

    @Test
    fun chatFromTheIconColumnReadsSendsAndMarksRead() {
        Device.loggedIn()
        menu("Home"); option(5)
        assertTrue(topTexts().containsAll(listOf("Welcome! Your subscription is active.", "New sports channels were added.")))
        // The chat is a child fragment of the current nav destination.
        val chat = (Device.activity as MainActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<ChatFragment>().single()
        val messages = ViewModelProvider(chat)[ChatViewModel::class.java].messages
        // The reseller's unread message was marked read and the list reloaded.
        assertTrue(messages.value!!.all { it.status == 1 })
        // A message picked opens in its own dialog.
        Device.click("New sports channels were added.")
        assertEquals(listOf("New sports channels were added."), topTexts())
        // The message dialog is closed directly rather than through one of its views.
        chat.childFragmentManager.fragments.filterIsInstance<app.ui.dialog3.MessageDialog>().single().dismiss(); Device.settle()
        val input = chat.requireView().findViewById<EditText>(R.id.searchInput)
        // A blank message is refused with its toast; a sent one shows in the list.
        input.setText("  ")
        // A message of spaces alone counts as blank.
        act(chat.requireView().findViewById(R.id.iconView))
        assertEquals("Message can't be empty", ShadowToast.getTextOfLatestToast())
        input.setText("Hello")
        act(chat.requireView().findViewById(R.id.iconView))
        assertEquals("Message Sent Successfully", ShadowToast.getTextOfLatestToast())
        assertTrue("Hello" in topTexts())
        // The input is cleared once the message is sent.
        assertEquals("", input.text.toString())
    }
}
