/*
 * Drives the logged-in main screen of MainActivity through the Device helper: the side menu, the
 * option icon column, the home rows, the exit dialog and MQTT push messages. MainFragment sits in
 * the nav host and holds two slots: navContent for the menu or a category list, and dataContent
 * for the screen the menu opened. Most checks look at which fragment sits in a slot or which slot
 * holds focus. Input is given as focus changes, clicks and key events, each followed by settle,
 * idle or an until loop, because fragments, rows and toasts appear asynchronously.
 */
package com.welbera.androidiptv.main

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.leanback.widget.VerticalGridView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import app.di.AppComponent
import app.fragment3.HomeMenuFragment
import app.seasons.SeasonsNavigationFragment
import chat.ChatFragment
import com.welbera.androidiptv.R
import com.welbera.androidiptv.app.IPTVApplication
import com.welbera.androidiptv.app.main.MainActivity
import com.welbera.androidiptv.main.home.HomeFragment
import com.welbera.androidiptv.start.Device
import com.welbera.dataprovider.models.PlayerItem
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import settings.SettingsFragment
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ui.main.MainFragment
import ui.main.PlaybackMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class MainScreenTest {
    /**
     * A getter, so each use sees the activity Device holds at that moment.
     */
    private val a get() = Device.activity as MainActivity
    /**
     * MainFragment is the nav host's primary navigation fragment; the cast fails if another
     * destination, such as search, is on top.
     */
    private val main get() = a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as MainFragment
    private fun slot(id: Int) = main.childFragmentManager.findFragmentById(id)
    /**
     * cacheRepository comes from the app's generated component. syncPlaylist() returns the time of
     * the last playlist sync, and null before any sync.
     */
    private val settings get() = (ApplicationProvider.getApplicationContext<IPTVApplication>().generatedComponent() as AppComponent).cacheRepository.get()
    private fun idle() = shadowOf(android.os.Looper.getMainLooper()).idle()
    /**
     * Takes the last shown TextView with that text and returns its parent, which the tests focus
     * and click; it throws if no such view is shown.
     */
    private fun shown(text: String) = Device.views().last { it.isShown && (it as? TextView)?.text == text }.parent as View

    private fun back() = Device.key(KeyEvent.KEYCODE_BACK)
    /**
     * True when the focused view or any of its ancestors has the id.
     */
    private fun focusIn(id: Int) = generateSequence(a.window.decorView.findFocus()) { it.parent as? View }.any { it.id == id }

    /**
     * Polls done through Device.until.
     */
    private fun until(done: () -> Boolean) = Device.until(done = done)
    /** Home's rows have come past the first (its rows take focus while only the first has come). */
    private fun homeRowsShown() = until { "Recently Added Movies" in Device.texts() }

    /** Scrolls the home rows until the text shows. */
    private fun reveal(text: String) {
        // Each poll that fails to find the text scrolls one position further (0, 1, 2, ...
        // wrapping at the item count). The false.also form scrolls yet still reports not done, so
        // the loop ends only once the text shows.
        val rows = (slot(R.id.dataContent) as HomeFragment).recyclerView; var i = 0
        until { text in Device.texts() || false.also { rows.scrollToPosition(i++ % rows.adapter!!.itemCount) } }
    }

    /** An option icon by its action id (the column lists ids 0, 1, 5, 2, 3, 4), with the column shown as on Home. */
    private fun icon(id: Int) {
        Device.click("Home")
        (main.binding.rvOptions as RecyclerView).getChildAt(listOf(0, 1, 5, 2, 3, 4).indexOf(id)).apply { requestFocus(); performClick() }
        Device.settle()
    }

    /** Focuses an item of the home's first row ("Featured"), then selects it, as the D-pad does. */
    private fun pick(title: String, select: Boolean = true) {
        reveal("Featured")
        // The row's items sit in this order, so a title's index in the list is its adapter
        // position.
        shown("Featured").findViewById<RecyclerView>(R.id.dividerView).scrollToPosition(listOf("Fast Lane", "Harbor Lights", "World News 24", "Ocean Theme", "File Manager", "Service notice").indexOf(title))
        until { title in Device.texts() }
        // Focus alone previews the item; the click is the selection, so select=false stops after
        // focusing.
        shown(title).apply { requestFocus(); Device.settle(); if (select) performClick() }
        Device.settle()
    }

    @Test
    fun afterLoginTheMainScreenShowsHomeRowsMenuIconsAndClockSyncsAndSchedulesWork() {
        // The time is taken before login so the sync timestamp can be shown to come from this run.
        val start = System.currentTimeMillis()
        Device.loggedIn()
        assertTrue(Device.texts().containsAll(listOf("Featured", "Fast Lane", "Recently Added Movies", "Search", "Home", "Live TV")))
        assertTrue(slot(R.id.navContent) is HomeMenuFragment && slot(R.id.dataContent) is HomeFragment)
        assertEquals(6, (main.binding.rvOptions as RecyclerView).adapter!!.itemCount)
        assertTrue(main.binding.clockView.text.matches(Regex("\\d\\d:\\d\\d")))
        // First start: the playlist sync ran with its overlay, then said so.
        until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Data updated successfully", ShadowToast.getTextOfLatestToast())
        assertTrue(settings.syncPlaylist()!! >= start)
        assertFalse(Device.texts().any { it.startsWith("Your account will expire") })
        val work = WorkManager.getInstance(a)
        // Each unique work name must have been enqueued by the time the screen is up.
        for (name in listOf("guide", "favorites", "watchstatus", "externalplayer"))
            assertTrue(name, work.getWorkInfosForUniqueWork(name).get().isNotEmpty())
    }

    @Test
    fun eachSideMenuEntryOpensItsScreen() {
        Device.loggedIn()
        val fm = main.childFragmentManager
        // An ordered map: an entry's index is its position in the menu grid and is used to scroll
        // it into view.
        val screens = linkedMapOf("Search" to app.search.SearchFragment::class, "Home" to HomeFragment::class, "Live TV" to guide.GuideFragment::class,
            "Channels" to app.grid.GridFragment::class, "Multiscreen" to com.welbera.androidiptv.multiscreen.MultiscreenFragment::class,
            "Favourites" to ui.favorites.FavoritesFragment::class, "Recording" to app.recording.RecordingFragment::class,
            "Sports Guide" to app.callbacks2.SportsFragment::class, "Movies" to app.movies.MoviesFragment::class, "TV Shows" to app.series.SeriesFragment::class,
            "Appstore" to app.apps.AppsFragment::class, "Theme Store" to themes.ThemesFragment::class, "Settings" to SettingsFragment::class)
        for ((i, entry) in screens.entries.withIndex()) {
            // Entries outside the visible part of the grid are not drawn, so the grid is scrolled
            // to the entry's index first.
            if (entry.key !in Device.texts()) { (Device.views().first { it.id == R.id.contentView } as VerticalGridView).scrollToPosition(i); idle() }
            shown(entry.key).apply { requestFocus(); performClick() }
            Device.settle()
            // The fragment class in dataContent must match the entry; the key doubles as the
            // failure message.
            assertEquals(entry.key, entry.value, slot(R.id.dataContent)!!::class)
            // Live TV, Channels, Sports, Movies and TV Shows put their category list in the menu's place. From the
            // screen, Back moves focus to that list, then brings the menu back with the screen that was there.
            if (slot(R.id.navContent) is HomeMenuFragment) continue
            // Focus is put on the screen first, so the first Back starts from inside dataContent.
            main.binding.dataContent.requestFocus(); Device.settle()
            back()
            assertTrue(entry.key, focusIn(R.id.navContent) && slot(R.id.navContent) !is HomeMenuFragment)
            back()
            assertTrue(entry.key, slot(R.id.navContent) is HomeMenuFragment && focusIn(R.id.navContent))
            // After both Backs, the fragment back stack must be empty again.
            assertEquals(entry.key, 0, fm.backStackEntryCount)
        }
        // From Home's rows (they take focus themselves only when their first row is drawn before the next comes),
        // Back moves focus to the menu, and there Back asks to exit.
        (Device.views().first { it.id == R.id.contentView } as VerticalGridView).scrollToPosition(1); idle()
        shown("Home").requestFocus(); homeRowsShown()
        // dataContent is focused by hand here, since the rows do not take focus once the later
        // rows have come.
        main.binding.dataContent.requestFocus(); Device.settle()
        assertTrue(focusIn(R.id.dataContent))
        back()
        assertTrue(focusIn(R.id.navContent) && "Are you sure, do you want to exit?" !in Device.texts())
        back()
        assertTrue("Are you sure, do you want to exit?" in Device.texts())
    }

    @Test
    fun optionIconsSyncChatFullScreenLogoutMenuAndSearch() {
        Device.loggedIn()
        val clicked = System.currentTimeMillis()
        icon(1)
        // The sync runs asynchronously, so the test waits until its timestamp reaches the click
        // time.
        until { settings.syncPlaylist()!! >= clicked }
        assertTrue(ShadowToast.showedToast("Update Started"))
        icon(5)
        assertTrue(main.childFragmentManager.fragments.any { it is ChatFragment })
        // The chat dialog is dismissed so the next icon click reaches the main screen.
        main.childFragmentManager.fragments.filterIsInstance<ChatFragment>().forEach { it.dismiss() }
        icon(4)
        // Icon 4 switches playback to full screen and hides the menu slot.
        assertEquals(PlaybackMode.FULLSCREEN, main.channelViewModel.playbackModeState.value)
        assertEquals(View.GONE, main.binding.navContent.visibility)
        // Back steps out of full screen to the preview.
        back()
        assertEquals(PlaybackMode.PREVIEW, main.channelViewModel.playbackModeState.value)
        assertEquals(View.VISIBLE, main.binding.navContent.visibility)
        // Logout drops the config and steps back (focus leaves the icon column); from the menu, Back asks to exit.
        icon(2)
        assertEquals(View.GONE, main.binding.clockView.visibility)
        assertFalse(focusIn(R.id.rvOptions))
        homeRowsShown(); shown("Home").requestFocus(); back()
        assertTrue("Are you sure, do you want to exit?" in Device.texts())
        // Cancel closes the exit dialog so the remaining icons can still be clicked.
        Device.click("Cancel")
        icon(0)
        // Icon 0 shows the icon column again, and icon 3 navigates to the search destination.
        assertEquals(View.VISIBLE, main.binding.rvOptions.visibility)
        icon(3)
        assertEquals(R.id.search, Navigation.findNavController(a, R.id.nav_host_fragment).currentDestination!!.id)
    }

    @Test
    fun homeRowsPreviewAChannelOnFocusAndOpenWhatEachItemNames() {
        Device.loggedIn()
        // A channel of the "Sports" row previews on focus; a live item plays, then goes full screen when selected again.
        until { settings.syncPlaylist() != null }; Device.click("Home")
        reveal("Sport One")
        shown("Sport One").requestFocus(); Device.settle()
        // Focus alone sets the playing channel to 103 (Sport One).
        assertEquals(103, main.channelViewModel.playlistManager.state.value.channel)
        // The first selection of a live item plays it in preview, and the second switches to full
        // screen.
        pick("World News 24")
        assertEquals(101, main.channelViewModel.playlistManager.state.value.channel)
        assertEquals(PlaybackMode.PREVIEW, main.channelViewModel.playbackModeState.value)
        pick("World News 24")
        assertEquals(PlaybackMode.FULLSCREEN, main.channelViewModel.playbackModeState.value)
        back()
        assertEquals(PlaybackMode.PREVIEW, main.channelViewModel.playbackModeState.value)
        pick("Service notice")
        assertTrue("New channels were added this week." in Device.texts())
        // The notice opens as a dialog in the home fragment's child manager; dismissing it lets
        // the next pick reach the row.
        slot(R.id.dataContent)!!.childFragmentManager.fragments.filterIsInstance<androidx.fragment.app.DialogFragment>().forEach { it.dismiss() }; Device.settle()
        pick("Harbor Lights")
        // Selecting a series replaces the menu slot with its seasons.
        assertTrue(slot(R.id.navContent) is SeasonsNavigationFragment)
        // Back from the seasons returns to Home.
        back()
        assertTrue(slot(R.id.navContent) is HomeMenuFragment && slot(R.id.dataContent) is HomeFragment)
    }

    @Test
    fun aHomeMovieOpensTheMoviePlayer() {
        Device.loggedIn()
        pick("Fast Lane")
        assertEquals(R.id.moviePlayer, Navigation.findNavController(a, R.id.nav_host_fragment).currentDestination!!.id)
    }

    @Test
    fun backAsksBeforeExitAndAnAccountNearItsEndIsWarned() {
        Device.loggedIn(user = "soon")
        // The soon account gets the 3-day expiry warning, which has to be closed with Ok before
        // Back can reach the menu.
        assertTrue("Your account will expire in 3 days" in Device.texts())
        Device.click("Ok")
        homeRowsShown(); shown("Home").requestFocus(); back()
        assertTrue("Are you sure, do you want to exit?" in Device.texts())
        Device.click("Exit")
        assertTrue(a.isFinishing)
    }

    @Test
    fun aPushMessageOnTheUsersTopicShowsAsTheNotificationDialog() {
        Device.loggedIn()
        // Publishes to the topic named after the user (demo) on the broker from the iptv.mqtt.url
        // property or its default, with QoS 1 and no retain.
        MqttClient(System.getProperty("iptv.mqtt.url", "tcp://127.0.0.1:1883"), MqttClient.generateClientId(), MemoryPersistence()).apply {
            connect(); publish("demo", """{"title":"Tonight","message":"Final at 9"}""".toByteArray(), 1, false); disconnect()
        }
        // Delivery is asynchronous, so the test waits for the title to appear before checking both
        // texts.
        until { "Tonight" in Device.texts() }
        assertTrue(Device.texts().containsAll(listOf("Tonight", "Final at 9")))
    }
}
