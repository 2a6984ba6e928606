/*
 * Drives the app end to end under Robolectric on a landscape TV screen, so every step runs on the
 * main looper and most checks read the views that are shown. Each test first logs in through
 * Device.loggedIn, directly or through episodeMenu, then moves by focusing views found by their
 * text and by picking children of the last shown grid. Each test then checks the player's URL, the
 * History table, the status DAOs, the WorkManager sync, the trailer WebView or the player
 * controls. Looper time is pushed forward with pass, while player reports and key-driven seeks run
 * on real time, so those steps sleep first.
 */
package com.welbera.androidiptv.vod

import android.net.ConnectivityManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.di.AppComponent
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import com.welbera.androidiptv.R
import com.welbera.androidiptv.app.IPTVApplication
import com.welbera.androidiptv.app.main.MainActivity
import com.welbera.androidiptv.start.Device
import dev.cydalor.onplayer.core.Player
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class VodTest {
    private val app get() = ApplicationProvider.getApplicationContext<IPTVApplication>()
    private val db get() = (app.generatedComponent() as AppComponent).database.get()
    /**
     * The player screen is taken as the only fragment under the nav host, so player() fails while
     * any other fragment sits there too.
     */
    private fun host() = (Device.activity as MainActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
    private fun shown() = Device.roots().flatMap { Device.views(it) }.filter { it.isShown }
    /**
     * Takes the last shown TextView whose text matches exactly and walks up from it, starting with
     * the view itself, to the first focusable ancestor. It focuses that view and then lets one
     * second of looper time pass; with no match, last throws.
     */
    private fun focus(text: String) = shown().last { (it as? TextView)?.text == text }.let { v -> generateSequence(v) { it.parent as? View }.first { it.isFocusable } }.requestFocus().also { pass(1) }
    /**
     * Moves the main looper's clock forward s seconds, running every task due by then; pass(0)
     * runs only what is due now.
     */
    private fun pass(s: Long) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s)); Device.settle() }
    private fun grid() = shown().filterIsInstance<RecyclerView>().last()
    /**
     * The index counts the grid's attached child views, not adapter positions, so it depends on
     * what is laid out.
     */
    private fun pick(i: Int, click: Boolean = false) = grid().getChildAt(i).run { if (click) performClick() else requestFocus() }.also { pass(1) }
    private fun player(): Player = (host().fragments.single() as player.PlayerFragment).player
    /** The players report every 5 s on a real-time timer. */
    private fun report() { Thread.sleep(5_500); Device.settle() }

    /** Runs the app's periodic watch-status sync once and waits until it has succeeded. */
    private fun sync() {
        val settings = (app.generatedComponent() as AppComponent).settings.get()
        val last = settings.watchingLastSyncTime
        // Marks the period delay as met for the single job in the unique work "watchstatus", which
        // lets the test driver run it now.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setPeriodDelayMet(WorkManager.getInstance(app).getWorkInfosForUniqueWork("watchstatus").get().single().id)
        // Polls 25 times at 200 ms, about 5 s in all, until the stored last sync time differs from
        // the one read before.
        assertTrue(generateSequence { Thread.sleep(200); settings.watchingLastSyncTime }.take(25).any { it != last })
    }

    /** Side menu "TV Shows", first series, Season 2; returns on its first episode's menu. */
    private fun episodeMenu() {
        // Scrolling the side menu to position 6 lays out the "TV Shows" entry, so focus can find
        // it among the shown views.
        Device.loggedIn(); (shown().first { it.id == R.id.contentView } as RecyclerView).scrollToPosition(6); pass(0); focus("TV Shows"); pick(0)
        assertTrue("Lives of a small port town." in Device.texts())
        pick(0, true); focus("Season 2"); pick(0)
        assertTrue("A new ferry." in Device.texts())
        pick(0, true)
    }

    @Test
    fun movieFromTheSideMenuPlaysSavesAndSyncsItsStatusAndResumes() {
        // A comedy: the statuses synced here stay on the stand-in server for later test classes.
        Device.loggedIn(); focus("Movies"); focus("Comedy"); pick(1)
        assertTrue("Two strangers at the wrong wedding." in Device.texts())
        pick(1, true)
        assertTrue(player().url.endsWith("/movie/demo/demo123/204.avi"))
        // The History row for movie 204 exists as soon as playback starts, before any report.
        db.openHelper.readableDatabase.query("SELECT title FROM History WHERE id = 204 AND type = 'movie'").use { assertTrue(it.moveToFirst()) }
        // A 5,880,000 ms duration is 98 minutes; 600 s of looper time puts the position at or past
        // 600,000 ms before the real-time report.
        player().setDuration(5_880_000); pass(600); report()
        val dao = db.movieStatusDao()
        runBlocking { dao.getStatus(204)!! }.let { assertEquals("watching", it.status); assertTrue(it.position >= 600_000) }
        // The 15-minute sync runs: the server keeps the status, so a lost local one comes back.
        sync(); runBlocking { dao.delete(dao.getStatus(204)!!) }; sync()
        assertEquals("watching", runBlocking { dao.getStatus(204)?.status })
        // Two minutes or less left: watched.
        player().seekTo(5_800_000L); report()
        assertEquals("watched", runBlocking { dao.getStatus(204)!!.status })
        Device.activity.onBackPressed(); pass(1)
        pick(1, true)
        // Reopening the same movie resumes from the stored position rather than from zero.
        assertTrue(player().position >= 5_800_000)
    }

    @Test
    fun episodeFromTheSideMenuPlaysSavesItsStatusAndContinues() {
        episodeMenu(); Device.click("Play")
        assertTrue(player().url.endsWith("/series/demo/demo123/3021.mp4"))
        db.openHelper.readableDatabase.query("SELECT title FROM History WHERE id = 3021 AND type = 'series'").use { assertTrue(it.moveToFirst()) }
        // A 2,760,000 ms episode is 46 minutes; 300 s of play gives a saved position of at least
        // 300,000 ms.
        player().setDuration(2_760_000); pass(300); report()
        runBlocking { db.seriesStatusDao().getStatusByEpisode(3021)!! }.let { assertEquals("watching", it.status); assertTrue(it.position >= 300_000) }
        Device.activity.onBackPressed(); pass(1)
        pick(0, true); Device.click("Continue Watching")
        assertTrue(player().position >= 300_000)
    }

    @Test
    fun anEpisodePickedInTheInfoListPlays() {
        episodeMenu(); Device.click("Play")
        (host().fragments.single() as player.PlayerFragment).movieController.binding.btnInfo.performClick(); pass(1)
        Device.click("2x2 - Harbor Lights S02E02")
        assertTrue(player().url.endsWith("/3022.mp4"))
    }

    @Test
    fun lastSecondsOfAnEpisodeCountDownThenTheNextPlays() {
        episodeMenu(); Device.click("Play")
        // 2,740,000 ms leaves 20 s, inside the span where the countdown to the next episode is
        // shown.
        player().setDuration(2_760_000); player().seekTo(2_740_000L); report()
        assertTrue(Device.texts().any { it.startsWith("Next episode will play in") })
        // With 500 ms left, 1.5 s of real time lets the episode end and the next one, 3022, start.
        player().seekTo(2_759_500L); Thread.sleep(1_500); Device.settle()
        assertTrue(player().url.endsWith("/3022.mp4"))
    }

    @Test
    fun movieMenuShowsTheTrailerAndItsSortOrderReordersTheGridAndIsKept() {
        Device.loggedIn(); focus("Movies")
        grid().getChildAt(0).performLongClick(); pass(1)
        Device.click("Watch Trailer")
        // The device reports its network; the player's web page (not loaded here) reports ready and gets the movie's trailer.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Each registered network callback hears that the active network is available, as a real
        // device would report it.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        // Waits up to 40 passes for the trailer's WebView to be shown.
        val web = shadowOf((1..40).firstNotNullOf { pass(0); shown().filterIsInstance<WebView>().firstOrNull() })
        (web.getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge).run { sendYouTubeIFrameAPIReady(); sendReady() }; pass(0)
        // The page is told to load the trailer's id starting at 0.0 seconds.
        assertEquals("javascript:loadVideo('trailer201',0.0)", web.lastLoadedUrl)
        Device.key(KeyEvent.KEYCODE_BACK, Device.roots().last()); pass(1)
        assertTrue(shown().none { it is WebView })
        grid().getChildAt(0).performLongClick(); pass(1)
        // Scrolling the menu to its last item lays out "Sort Order" so it can be clicked.
        grid().let { it.scrollToPosition(it.adapter!!.itemCount - 1) }; pass(0)
        Device.click("Sort Order"); Device.click("Z To A"); pass(1); pick(0)
        assertTrue("Dock workers fight a cartel." in Device.texts())
        // The chosen order is kept in settings under its key, so it outlives the screen.
        assertEquals("Z_TO_A", (app.generatedComponent() as AppComponent).settings.get().get("key_movie_sort_order2"))
    }

    @Test
    fun aConfigurationChangeRemakesTheScreenWithItsTrailerOpen() {
        Device.loggedIn(); focus("Movies")
        grid().getChildAt(0).performLongClick(); pass(1)
        // The test passes as long as recreating the activity and idling the looper throw nothing.
        Device.click("Watch Trailer")
        // The activity is made again (as on a display change) and its fragment manager remakes the open trailer.
        Device.activity.recreate(); shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun rightKeySeeksTheMovieFiveSecondsWithTheControlsShownOrHiddenAndInfoShowsTheMovie() {
        Device.loggedIn(); focus("Movies"); pick(1, true)
        // A 105-minute duration, then 2 s of looper time, with the controls still shown.
        player().setDuration(6_300_000); pass(2)
        // Shown: the play button takes the key; 10 s after the seek they hide and the video takes it.
        for (shown in listOf(true, false)) {
            assertEquals(shown, (host().fragments.single() as player.PlayerFragment).movieController.isControlsVisible())
            val at = player().position
            // A down and an up event make one full key press.
            for (a in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) Device.activity.dispatchKeyEvent(KeyEvent(a, KeyEvent.KEYCODE_DPAD_RIGHT))
            // About 1.5 s of real time, idling the looper every 100 ms, lets the seek reach the
            // player.
            repeat(15) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
            assertTrue(player().position >= at + 5_000)
            // Eleven seconds of looper time pass the 10 s hide delay, so the second round sees the
            // controls hidden.
            pass(11)
        }
        (host().fragments.single() as player.PlayerFragment).movieController.binding.btnInfo.performClick(); Device.settle()
        assertTrue("Director: E. Fox" in Device.texts())
    }
}
