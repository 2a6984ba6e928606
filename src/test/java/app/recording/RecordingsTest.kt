package app.recording

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.AlarmManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.converters.PlayerOptions
import app.navigation.NavigationEvent
import com.welbera.androidiptv.R
import com.welbera.androidiptv.app.IPTVApplication
import com.welbera.androidiptv.app.main.MainActivity
import com.welbera.androidiptv.player.local.LocalPlayerFragment
import com.welbera.androidiptv.start.Device
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.Program
import com.welbera.recording.RecordingService
import com.welbera.recording.db.RecDatabase
import com.welbera.recording.db.Recording
import guide.GuideFragment
import guidehost.GuideHostFragment
import java.io.File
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

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class RecordingsTest {
    private val app get() = ApplicationProvider.getApplicationContext<IPTVApplication>()
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val service = Robolectric.buildService(RecordingService::class.java)
    private var started = false
    private var loggedIn = false

    private fun <T> io(block: () -> T) = runBlocking(Dispatchers.IO) { block() }
    private fun row(id: Int) = io { runCatching { RecDatabase.getDatabase(app).recordingDao().get(id) }.getOrNull() }
    private fun host() = (Device.activity as MainActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    private fun main() = host().childFragmentManager.primaryNavigationFragment as MainFragment
    private inline fun <reified T : Fragment> screen() = main().childFragmentManager.fragments.filterIsInstance<T>().single()
    private fun shown(text: String) = Device.roots().flatMap { Device.views(it) }.last { it.isShown && (it as? TextView)?.text?.startsWith(text) == true }

    /** Picks a side-menu row the D-pad way (focus). */
    private fun menu(label: String) { (shown(label).parent as View).requestFocus(); Device.settle() }

    /** The system's part: the intents the app starts (and the alarms' ones) run in the recording service. */
    private fun serve() = generateSequence { shadowOf(app).nextStartedService }.forEach {
        if (!started) service.create().also { started = true }
        service.withIntent(it).startCommand(0, 0)
    }

    private fun until(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what()) { assertTrue(System.currentTimeMillis() < end); Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
    }

    /** "Record" in the guide's menu for a programme on air (id [id]) on a served channel; the service stores and schedules it. */
    private fun schedule(id: Int = 7, title: String = "Morning Bulletin"): Recording {
        if (!loggedIn) Device.loggedIn().also { loggedIn = true }
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        // The side menu's Live TV row, or (once the guide holds the side slot) one of the guide's categories.
        if (main().childFragmentManager.fragments.none { it is GuideHostFragment }) menu("Live TV") else Device.click("News")
        val now = System.currentTimeMillis()
        val channel = ChannelResult().apply { streamId = 101; name = "World News 24" }
        // The guide's menu for the channel and programme (a long press on its row once the guide shows programmes).
        screen<GuideFragment>().saveRecording(channel, Program(id, title, "", "worldnews.stand", now - id * 60_000, now + 3_600_000), null)
        Device.settle()
        Device.click("Record")
        serve()
        // (The database outlives a test under Robolectric: the alarm tells this test's row is in.)
        until { alarms.scheduledAlarms.isNotEmpty() && row(id)?.status == "scheduled" }
        return row(id)!!
    }

    /** Schedules, lets the alarm fire and waits until bytes of the stream are in the file. */
    private fun record(id: Int = 7, title: String = "Morning Bulletin"): Recording {
        val rec = schedule(id, title)
        alarms.fireAlarm(alarms.scheduledAlarms.single { it.triggerAtMs == rec.startTime })
        serve()
        until { row(id)?.status == "running" && File(row(id)!!.path).length() > 0 }
        return row(id)!!
    }

    /** The recordings screen (the side menu's Recording row posts this event; the guide's back pops to the kept Live TV row), then a long press on the row of [title]: its menu. */
    private fun longPress(title: String) {
        if (main().childFragmentManager.fragments.none { it is RecordingFragment }) {
            main().mainViewModel.navigationEvent.value = NavigationEvent(null to null, RecordingFragment::class.java to null, false)
            Device.settle()
        }
        until { runCatching { shown(title) }.isSuccess }
        (shown(title).parent as View).performLongClick()
        Device.settle()
    }

    private fun saved(id: Int = 7, title: String = "Morning Bulletin") = record(id, title).also {
        longPress(title); Device.click("Stop And Save"); serve()
        until { row(id)?.status == "completed" && runCatching { shown("$title (completed)") }.isSuccess }
    }

    @After
    fun stopAll() {
        if (started) service.withIntent(Intent(app, RecordingService::class.java).setAction(RecordingService.ACTION_STOP_ALL)).startCommand(0, 0)
        until { Thread.getAllStackTraces().keys.none { it.name.startsWith("recording-") } }
    }

    @Test
    fun recordInTheGuideStoresTheProgrammeAndSetsAnExactAlarmAtItsStart() {
        val rec = schedule()
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(AlarmManager.RTC_WAKEUP to rec.startTime, alarm.type to alarm.triggerAtMs)
        assertTrue(alarm.isAllowWhileIdle)
        assertTrue(rec.url, rec.url.endsWith("/live/demo/demo123/101.m3u8"))
        assertTrue(rec.path, rec.path.contains("World News 24/Morning Bulletin/"))
        assertTrue(rec.duration in 3590..3600)
        // A foreground service with its "STOP ALL" notification.
        assertEquals("STOP ALL", shadowOf(service.get()).lastForegroundNotification.actions.single().title)
    }

    @Test
    fun theAlarmRecordsTheServedStreamIntoTheFile() {
        val rec = record()
        val before = File(rec.path).length()
        until { File(rec.path).length() > before }
        assertEquals(0x47, File(rec.path).readBytes()[0].toInt())
    }

    @Test
    fun stopAndSaveKeepsTheFileStopAndDeleteDropsFileAndRow() {
        val kept = saved()
        assertTrue(File(kept.path).length() > 0)
        val dropped = record(8, "World Report")
        longPress("World Report")
        assertTrue(Device.texts().containsAll(listOf("Stop And Delete", "Stop And Save")))
        Device.click("Stop And Delete"); serve()
        until { row(8) == null && !File(dropped.path).exists() }
    }

    @Test
    fun theListShowsRecordingsNewestFirstOrItsEmptyView() {
        Device.loggedIn().also { loggedIn = true }
        menu("Recording")
        assertTrue(screen<RecordingFragment>().binding.emptyViewGroup.isShown)
        saved(7, "Morning Bulletin")
        saved(8, "World Report")
        until { Device.texts().count { it.endsWith("(completed)") } == 2 }
        // Morning Bulletin started 7 minutes ago, World Report 8: the later start comes first.
        assertEquals(listOf("Morning Bulletin (completed)", "World Report (completed)"), Device.texts().filter { it.endsWith("(completed)") })
        assertFalse(screen<RecordingFragment>().binding.emptyViewGroup.isShown)
    }

    @Test
    fun aRecordingPlaysInTheChosenExternalPlayerOrTheLocalPlayer() {
        val rec = saved()
        // With a player chosen for recordings, the file goes to it through the app's FileProvider.
        val chosen = main().mainViewModel.settings.signals.signal("recording_player")
        chosen.put(PlayerItem("VLC", "org.videolan.vlc"))
        (shown("Morning Bulletin (completed)").parent as View).performClick()
        val view = shadowOf(Device.activity).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, "org.videolan.vlc", "video/*", "com.welbera.androidiptv.provider"), listOf(view.action, view.`package`, view.type, view.data?.authority))
        chosen.put(PlayerOptions.DEFAULT_PLAYER)
        Device.click("Morning Bulletin (completed)")
        val player = host().childFragmentManager.primaryNavigationFragment as LocalPlayerFragment
        assertEquals(rec.path, player.requireArguments().getString("path"))
    }

    @Test
    fun deleteRemovesTheFileAndTheRow() {
        val rec = saved()
        longPress("Morning Bulletin")
        Device.click("Delete")
        until { row(7) == null && !File(rec.path).exists() }
    }
}
