package guide

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.leanback.widget.VerticalGridView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.epg.AddEpgDialog
import app.ui.dialog3.ContextMenuDialog
import com.welbera.androidiptv.R
import com.welbera.androidiptv.start.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import settings.SettingsFragment
import stubs.backend.StandInServer
import ui.main.PlaybackMode
import ui.main.PlaylistManager

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class GuideTest {
    /**
     * Set by openGuide, which every guide test has to call first.
     */
    private lateinit var guide: GuideFragment
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Walks depth first, each parent before its children, so dialogs and nested fragments are
     * found too.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** Logs in with a served account and picks an entry of the side menu. */
    private fun side(entry: String, index: Int) {
        Device.loggedIn()
        // The row for the entry may not be bound yet, so the grid is first scrolled to its index,
        // for example 2 for Live TV or 12 for Settings.
        if (entry !in Device.texts()) { (Device.views().first { it.id == R.id.contentView } as VerticalGridView).scrollToPosition(index); Device.settle() }
        (Device.views().last { it.isShown && (it as? TextView)?.text == entry }.parent as View).apply { requestFocus(); performClick() }
        Device.settle()
    }

    private fun openGuide() {
        side("Live TV", 2)
        guide = fragments((Device.activity as FragmentActivity).supportFragmentManager).filterIsInstance<GuideFragment>().single()
        // More than one cell on the first channel is taken as the sign that the guide has loaded.
        until { cells("World News 24").size > 1 }
    }

    private fun until(what: () -> Boolean) {
        // Makes up to 60 tries 100 ms apart, about six seconds, before the test fails.
        repeat(60) { if (what()) return; Thread.sleep(100); Device.settle() }
        throw AssertionError("timed out")
    }

    /** The guide's rows: Live TV opens on the first category of the side list (the news channels). */
    private val channels = listOf("World News 24", "City News")

    /** The programme cells of a channel's guide row (scrolled into view). */
    private fun cells(channel: String): List<TextView> = guide.binding().epgViewer.scrollToPosition(channels.indexOf(channel)).let { Device.settle() }.let { Device.views(guide.binding().epgViewer).filterIsInstance<ViewGroup>()
        .firstOrNull { (it.getChildAt(0) as? TextView)?.text == channel }
        ?.let { Device.views(it).drop(3).filterIsInstance<TextView>() }.orEmpty() }

    /**
     * Collects the views of every window root, dialogs included.
     */
    private fun all() = Device.roots().flatMap { Device.views(it) }

    /** The list of the context menu (or submenu) on show. */
    private fun menuList() = fragments((Device.activity as FragmentActivity).supportFragmentManager).filterIsInstance<ContextMenuDialog>()
        .last { it.dialog?.isShowing == true }.dialog!!.window!!.decorView.let { Device.views(it) }.last { it is RecyclerView } as RecyclerView

    /** Clicks an entry of the shown context menu (or submenu). */
    private fun pick(entry: String, settle: Boolean = true) {
        val list = menuList()
        val menu = list.adapter as ContextMenuDialog.MenuAdapter
        // The position is found by title and scrolled into view, so that a bound child exists to
        // click.
        val at = (0 until menu.itemCount).first { menu.getItem(it)?.title == entry }
        list.scrollToPosition(at); Device.settle()
        (0 until list.childCount).map { list.getChildAt(it) }.first { list.getChildAdapterPosition(it) == at }.performClick()
        // settle = false idles only the main looper; the external-player pick uses it before
        // reading the started activity.
        if (settle) Device.settle() else shadowOf(Looper.getMainLooper()).idle()
    }

    private fun entries(cell: TextView): List<String> {
        // menuList throws until a context menu is showing, so until retries it.
        cell.performLongClick(); until { runCatching { menuList() }.isSuccess }
        val menu = menuList().adapter as ContextMenuDialog.MenuAdapter
        return (0 until menu.itemCount).map { menu.getItem(it)!!.title }
    }

    private fun menu(cell: TextView, entry: String) { entries(cell); pick(entry) }

    /**
     * entries leaves its menu open, so this closes it together with any submenu.
     */
    private fun close() { fragments((Device.activity as FragmentActivity).supportFragmentManager).filterIsInstance<ContextMenuDialog>().forEach { it.dismissNow() }; Device.settle() }

    private fun state() = guide.playerViewModel.playlistManager.state.value as PlaylistManager.PlaybackState

    /**
     * Each call drains the started-service queue of Robolectric, so it sees only services started
     * since the last call.
     */
    private fun recordings() = generateSequence { shadowOf(app).nextStartedService }.filter { it.component?.className?.endsWith("RecordingService") == true }.toList()

    @Test
    fun guideShowsTheServedProgrammesAndTheDetailsFollowTheFocus() {
        openGuide()
        assertEquals(channels.size, guide.binding().epgViewer.adapter!!.itemCount)
        assertTrue(channels.all { cells(it).isNotEmpty() })
        val next = cells("City News")[1].apply { requestFocus() }
        Device.settle()
        // substring(6) drops the leading characters of the cell text so that only the title is
        // compared with the title view.
        assertEquals(next.text.substring(6), guide.binding().title.text)
        assertEquals("City News", guide.binding().channel.text)
    }

    @Test
    fun menuPlaysFullScreenCatchUpAndWithAnExternalPlayer() {
        openGuide()
        menu(cells("City News")[0], "Play")
        // City News is expected to play as stream 102; World News 24 appears as 101 in the
        // external intent below.
        until { state().channel == 102 }
        assertEquals(PlaybackMode.PREVIEW, guide.playerViewModel.playbackModeState.value)
        menu(cells("City News")[0], "Full Screen")
        assertEquals(PlaybackMode.FULLSCREEN, guide.playerViewModel.playbackModeState.value)
        guide.playerViewModel.setPlaybackMode(PlaybackMode.PREVIEW); Device.settle()
        // City News has no archive, so Catch Up must be absent; close then dismisses the menu that
        // entries left open.
        assertTrue("no catch-up without an archive", "Catch Up" !in entries(cells("City News")[0]))
        close()
        menu(cells("World News 24")[0], "Catch Up")
        // Takes the subtitle texts inside the bottom view as days; focusing the second one is
        // expected to fill the top list with programmes.
        val days = all().filter { it.id == R.id.subtitleText && (it.parent.parent as? View)?.id == R.id.bottomView }
        (days[1].parent as View).requestFocus(); Device.settle()
        val programs = all().last { it.id == R.id.topView } as RecyclerView
        until { (programs.adapter?.itemCount ?: 0) > 0 }
        // The list is measured and laid out by hand at 960×380 so that it has a child to click.
        programs.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(380, View.MeasureSpec.EXACTLY)); programs.layout(0, 0, 960, 380)
        programs.getChildAt(0).performClick(); Device.settle()
        // A single remaining root means the catch-up dialog closed after the pick.
        assertEquals(1, Device.roots().size)
        menu(cells("World News 24")[0], "Open With")
        pick("Just Player", settle = false)
        // The intent may be started from the activity or from the application, so both queues are
        // checked.
        val external = shadowOf(Device.activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "com.example.justplayer", external.action to external.`package`)
        assertTrue(external.dataString!!.contains("101"))
    }

    @Test
    fun menuFavouritesRecordsSchedulesAndReports() {
        openGuide()
        // Grants the storage permissions for the recording actions.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        menu(cells("City News")[0], "Add to Favourites")
        // Each check reopens the menu until the entry flips, then closes it again.
        until { "Remove Favourite" in entries(cells("City News")[0]).also { close() } }
        menu(cells("City News")[0], "Remove Favourite")
        until { "Add to Favourites" in entries(cells("City News")[0]).also { close() } }
        menu(cells("City News")[0], "Record")
        // Record on the airing programme starts one RecordingService, carrying the title and a
        // duration of 1 to 7200.
        val now = recordings().single().extras!!
        assertEquals(cells("City News")[0].text.substring(6), now.getString("title"))
        assertTrue(now.getLong("duration") in 1..7200)
        val next = cells("City News")[1]
        // A coming programme offers Schedule Recording instead, and the menu left open by entries
        // is where the pick happens.
        assertTrue("a coming programme is scheduled, not recorded" , "Record" !in entries(next))
        pick("Schedule Recording")
        val later = recordings().single().extras!!
        assertEquals(next.text.substring(6), later.getString("title"))
        // A scheduled recording carries a start in the future.
        assertTrue(later.getLong("start") > System.currentTimeMillis())
        menu(cells("City News")[0], "Report")
        all().last { it.id == R.id.reasonInput }.let { (it as EditText).setText("no picture") }
        all().last { it.id == R.id.submitButton }.performClick(); Device.settle()
        assertEquals("Reported successfully", ShadowToast.getTextOfLatestToast())
        // The report reaches the server asynchronously, so its stored reports are polled for the
        // reason and stream 102.
        until { StandInServer.reports.values.flatten().any { it.toString().contains("no picture") && it.toString().contains("102") } }
    }

    @Test
    fun aReminderRingsFiveMinutesBeforeTheStartAndIsRescheduledOnStart() {
        openGuide()
        val next = cells("City News")[2] // starts over five minutes ahead (the one after the airing one may start sooner)
        assertTrue("no reminder for a programme on now", "Set Reminder" !in entries(cells("City News")[0]))
        close()
        menu(next, "Set Reminder")
        assertEquals("Reminder set successfully", ShadowToast.getTextOfLatestToast())
        val manager = app.getSystemService(AlarmManager::class.java)
        val alarms = shadowOf(manager)
        until { alarms.scheduledAlarms.isNotEmpty() }
        val alarm = alarms.scheduledAlarms.single()
        val start = alarm.operation.let { shadowOf(it).savedIntent.getLongExtra("start", 0) }
        // The alarm fires five minutes (300,000 ms) before the start extra carried in its
        // PendingIntent.
        assertEquals(start - 5 * 60_000, alarm.triggerAtMs)
        // Sending the PendingIntent and idling the looper delivers it, which is expected to post
        // exactly one notification.
        alarm.operation!!.send(); shadowOf(Looper.getMainLooper()).idle()
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(next.text.substring(6), shadowOf(shown).contentTitle)
        assertTrue(shadowOf(shown).contentText.startsWith("City News at "))
        // With the alarm cancelled, starting MainActivity again is expected to schedule it anew
        // from the stored reminder.
        manager.cancel(alarm.operation!!)
        Robolectric.buildActivity(com.welbera.androidiptv.app.main.MainActivity::class.java).setup()
        until { alarms.scheduledAlarms.size == 1 }
    }

    @Test
    fun anEpgSourceOfXmlIsAddedAndSyncedAndAnotherTypeRefused() {
        side("Settings", 12)
        val settings = fragments((Device.activity as FragmentActivity).supportFragmentManager).filterIsInstance<SettingsFragment>().single()
        // The settings row "Add EPG Source" (SettingsActions 27) adds the dialog to the settings screen.
        fun open() { settings.childFragmentManager.beginTransaction().add(AddEpgDialog::class.java, null, null).commitNow(); Device.settle() }
        open()
        fun submit(url: String) {
            // Cleared first, so that only the toast for this submission ends the wait.
            ShadowToast.reset()
            Device.roots().flatMap { Device.views(it) }.last { it.id == R.id.inputField }.let { (it as EditText).setText(url) }
            Device.roots().flatMap { Device.views(it) }.last { it.id == R.id.submitButton }.performClick()
            until { ShadowToast.shownToastCount() > 0 }
        }
        val base = System.getProperty("standin.base")
        // The bare base path is refused as an EPG URL.
        submit("$base/")
        assertEquals("Invalid EPG URL", ShadowToast.getTextOfLatestToast())
        submit("$base/epg.xml")
        assertEquals("New EPG source added", ShadowToast.getTextOfLatestToast())
        val work = WorkManager.getInstance(app)
        // The new source enqueues unique work named forceguide. The test waits for it to succeed,
        // then checks that the server saw the XML fetched.
        until { work.getWorkInfosForUniqueWork("forceguide").get().singleOrNull()?.state == WorkInfo.State.SUCCEEDED }
        assertTrue(StandInServer.requests.contains("GET /epg.xml"))
        // The dialog is expected to close itself after a successful add.
        until { fragments(settings.childFragmentManager).none { it is AddEpgDialog } }
        open()
        // When reopened, the dialog is prefilled with the saved URL.
        assertEquals("$base/epg.xml", (Device.roots().flatMap { Device.views(it) }.last { it.id == R.id.inputField } as EditText).text.toString())
    }
}
