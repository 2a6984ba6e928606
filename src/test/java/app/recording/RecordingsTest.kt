package app.recording

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.AlarmManager
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.converters.PlayerOptions
import com.welbera.androidiptv.R
import com.welbera.androidiptv.app.IPTVApplication
import com.welbera.androidiptv.app.main.MainActivity
import com.welbera.androidiptv.player.local.LocalPlayerFragment
import com.welbera.androidiptv.start.Device
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.recording.RecordingService
import com.welbera.recording.db.RecDatabase
import com.welbera.recording.db.Recording
import guide.GuideFragment
import guidehost.GuideHostFragment
import java.io.File
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ui.main.MainFragment

/**
 * The qualifiers give a landscape TV screen of 960×540 dp, the layout the guide and side menu are
 * built for.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class RecordingsTest {
    private val app get() = ApplicationProvider.getApplicationContext<IPTVApplication>()
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
    /**
     * There is one controller per test. It is created lazily on the first served intent; see
     * started.
     */
    private val service = Robolectric.buildService(RecordingService::class.java)
    private var started = false
    private var loggedIn = false

    /**
     * Blocks the caller while the block runs on IO. Room rejects main-thread queries unless they
     * are allowed.
     */
    private fun <T> io(block: () -> T) = runBlocking(Dispatchers.IO) { block() }
    /**
     * A missing row or a failing lookup both yield null, so null means the row is gone.
     */
    private fun row(id: Int) = io { runCatching { RecDatabase.getDatabase(app).recordingDao().get(id) }.getOrNull() }
    private fun host() = (Device.activity as MainActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    private fun main() = host().childFragmentManager.primaryNavigationFragment as MainFragment
    private inline fun <reified T : Fragment> screen() = main().childFragmentManager.fragments.filterIsInstance<T>().single()
    /**
     * Takes the last shown match. It throws NoSuchElementException when nothing matches, which is
     * why the waits wrap it in runCatching.
     */
    private fun shown(text: String) = Device.roots().flatMap { Device.views(it) }.last { it.isShown && (it as? TextView)?.text?.startsWith(text) == true }

    /** Picks a side-menu row the D-pad way (focus). */
    private fun menu(label: String) { (shown(label).parent as View).requestFocus(); Device.settle() }

    /** The system's part: the intents the app starts (and the alarms' ones) run in the recording service; the ids they carry. */
    private fun serve() = generateSequence { shadowOf(app).nextStartedService }.filter { it.component?.className == RecordingService::class.java.name }.toList().onEach {
        if (!started) service.create().also { started = true }
        service.withIntent(it).startCommand(0, 0)
    }.map { it.getIntExtra("id", 0) }

    private fun back() = Device.key(KeyEvent.KEYCODE_BACK)

    /**
     * Polls every 50 ms, idling the main looper. It fails the test once 10 s pass without the
     * condition holding.
     */
    private fun until(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what()) { assertTrue(System.currentTimeMillis() < end); Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
    }

    /** The guide's programme cells of World News 24, the first row of the first category (the one on air first). */
    private fun cells() = Device.views(screen<GuideFragment>().binding().epgViewer).filterIsInstance<ViewGroup>()
        .firstOrNull { (it.getChildAt(0) as? TextView)?.text == "World News 24" }?.let { Device.views(it).drop(3).filterIsInstance<TextView>() }.orEmpty()

    /** A long press on World News 24's programme [cell] in the guide, then Record (on air) or Schedule Recording; the service stores and schedules it. */
    private fun schedule(cell: Int = 0): Recording {
        // Logs in only once per test; later schedules reuse the session.
        if (!loggedIn) Device.loggedIn().also { loggedIn = true }
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        // The stand-in's programmes change on the half hour: the guide is opened past a change that is seconds away.
        (1_800_000 - System.currentTimeMillis() % 1_800_000).let { if (it < 20_000) Thread.sleep(it + 1_000) }
        // The side menu's Live TV row, or (once the guide holds the side slot) one of the guide's categories.
        if (main().childFragmentManager.fragments.none { it is GuideHostFragment }) menu("Live TV") else Device.click("News")
        // Waits until the guide has laid out enough cells for the index asked for.
        until { cells().size > cell }
        cells()[cell].performLongClick(); Device.settle()
        // Cell 0 is the programme on air and offers "Record"; later cells offer "Schedule
        // Recording".
        Device.click(if (cell == 0) "Record" else "Schedule Recording")
        // Exactly one service intent is expected; single fails on none or several.
        val id = serve().single()
        // (The database outlives a test under Robolectric: the alarm tells this test's row is in.)
        until { alarms.scheduledAlarms.isNotEmpty() && row(id)?.status == "scheduled" }
        return row(id)!!
    }

    /** Schedules, lets the alarm fire and waits until bytes of the stream are in the file. */
    private fun record(cell: Int = 0): Recording {
        val rec = schedule(cell)
        // Fires only the alarm set at this recording's start; single fails if none or several
        // match.
        alarms.fireAlarm(alarms.scheduledAlarms.single { it.triggerAtMs == rec.startTime })
        // Runs the intent the fired alarm started.
        serve()
        // Both conditions are needed: the status alone can be set before any byte is written.
        until { row(rec.id)?.status == "running" && File(row(rec.id)!!.path).length() > 0 }
        return row(rec.id)!!
    }

    /** The recordings screen (Back from the guide to its categories, then to the side menu, whose Recording row opens it), then a long press on the row of [title]: its menu. */
    private fun longPress(title: String) {
        if (main().childFragmentManager.fragments.none { it is RecordingFragment }) {
            // Presses Back at most twice, stopping as soon as the side menu's "Recording" row is
            // visible.
            repeat(2) { if ("Recording" !in Device.texts()) back() }
            menu("Recording")
        }
        until { runCatching { shown(title) }.isSuccess }
        (shown(title).parent as View).performLongClick()
        Device.settle()
    }

    /**
     * The row counts as saved only when the database says completed and the list shows the
     * "(completed)" label.
     */
    private fun saved(cell: Int = 0) = record(cell).also {
        longPress(it.title); Device.click("Stop And Save"); serve()
        until { row(it.id)?.status == "completed" && runCatching { shown("${it.title} (completed)") }.isSuccess }
    }

    @After
    fun stopAll() {
        // Only a created service can be sent STOP_ALL; a test that never served an intent has
        // nothing to stop.
        if (started) service.withIntent(Intent(app, RecordingService::class.java).setAction(RecordingService.ACTION_STOP_ALL)).startCommand(0, 0)
        // Waits for the writer threads to end so none writes after the tables are cleared.
        until { Thread.getAllStackTraces().keys.none { it.name.startsWith("recording-") } }
        // The recordings database is one instance for the whole run: no row is left for the next test.
        io { RecDatabase.getDatabase(app).clearAllTables() }
    }

    @Test
    fun recordInTheGuideStoresTheProgrammeAndSetsAnExactAlarmAtItsStart() {
        val rec = schedule()
        val alarm = alarms.scheduledAlarms.single()
        // An exact wake-up alarm in wall-clock time, at the programme's start.
        assertEquals(AlarmManager.RTC_WAKEUP to rec.startTime, alarm.type to alarm.triggerAtMs)
        assertTrue(alarm.isAllowWhileIdle)
        assertTrue(rec.url, rec.url.endsWith("/live/demo/demo123/101.m3u8"))
        assertTrue(rec.path, rec.path.contains("World News 24/${rec.title}/"))
        // What is left of the programme on air (the channel's programmes last 60 or 90 minutes).
        assertTrue(rec.duration in 1..5400)
        // A foreground service with its "STOP ALL" notification.
        assertEquals("STOP ALL", shadowOf(service.get()).lastForegroundNotification.actions.single().title)
    }

    @Test
    fun theAlarmRecordsTheServedStreamIntoTheFile() {
        val rec = record()
        // A length taken after the first bytes; it must grow, so the stream keeps being written.
        val before = File(rec.path).length()
        until { File(rec.path).length() > before }
        // 0x47 is the MPEG transport stream sync byte, so the file starts with a TS packet.
        assertEquals(0x47, File(rec.path).readBytes()[0].toInt())
    }

    @Test
    fun stopAndDeleteDropsFileAndRowStopAndSaveKeepsTheFile() {
        val dropped = record()
        longPress(dropped.title)
        assertTrue(Device.texts().containsAll(listOf("Stop And Delete", "Stop And Save")))
        // Runs the stop intent the menu action started.
        Device.click("Stop And Delete"); serve()
        // Nothing is left to record: the service ends at once.
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        until { row(dropped.id) == null && !File(dropped.path).exists() }
        // Uses cell 1 so this recording is another programme than the dropped one.
        val kept = saved(1)
        assertTrue(File(kept.path).length() > 0)
    }

    @Test
    fun theListShowsRecordingsNewestFirstOrItsEmptyView() {
        // Sets the flag so a later schedule does not log in twice.
        Device.loggedIn().also { loggedIn = true }
        menu("Recording")
        assertTrue(screen<RecordingFragment>().binding.emptyViewGroup.isShown)
        val now = saved(0)
        val next = saved(1)
        until { Device.texts().count { it.endsWith("(completed)") } == 2 }
        // The programme after the one on air starts later: it comes first.
        assertEquals(listOf(next, now).map { "${it.title} (completed)" }, Device.texts().filter { it.endsWith("(completed)") })
        assertFalse(screen<RecordingFragment>().binding.emptyViewGroup.isShown)
        // OK on the side menu's Recording row while its screen is open: the screen made again shows the rows.
        val open = screen<RecordingFragment>()
        menu("Recording"); Device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        // Identity comparison: the screen must be a new fragment instance, not the one held
        // before.
        until { screen<RecordingFragment>() !== open && runCatching { shown("${now.title} (completed)") }.isSuccess }
    }

    @Test
    fun aRecordingPlaysInTheChosenExternalPlayerOrTheLocalPlayer() {
        val rec = saved()
        val row = "${rec.title} (completed)"
        // With a player chosen for recordings, the file goes to it through the app's FileProvider.
        val chosen = main().mainViewModel.settings.signals.signal("recording_player")
        chosen.put(PlayerItem("VLC", "org.videolan.vlc"))
        (shown(row).parent as View).performClick()
        val view = shadowOf(Device.activity).nextStartedActivity
        // The file goes out as a content URI of the app's provider authority, not a file path.
        assertEquals(listOf(Intent.ACTION_VIEW, "org.videolan.vlc", "video/*", "com.welbera.androidiptv.provider"), listOf(view.action, view.`package`, view.type, view.data?.authority))
        chosen.put(PlayerOptions.DEFAULT_PLAYER)
        Device.click(row)
        val player = host().childFragmentManager.primaryNavigationFragment as LocalPlayerFragment
        assertEquals(rec.path, player.requireArguments().getString("path"))
        // Once it plays, Back leaves the player for the list, which still shows the recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); Device.settle()
        // (A paging collection that fails on the view made again is uncaught: a crash on a device.)
        val thrown = mutableListOf<Throwable>()
        // The previous handler is put back before asserting, so a failure here does not leave the
        // capturing handler for later tests.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> thrown += e }
        repeat(2) { back() }
        until { runCatching { shown(row) }.isSuccess }
        // Gives a late failure of the list's collection time to surface before the check.
        Thread.sleep(500); Device.settle()
        Thread.setDefaultUncaughtExceptionHandler(previous)
        assertEquals(emptyList<Throwable>(), thrown)
    }

    @Test
    fun deleteRemovesTheFileAndTheRow() {
        val rec = saved()
        longPress(rec.title)
        Device.click("Delete")
        // A completed recording has no stop step: Delete alone removes both the row and the file.
        until { row(rec.id) == null && !File(rec.path).exists() }
    }
}
