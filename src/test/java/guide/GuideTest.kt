package guide

import android.Manifest
import android.app.AlarmManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.ui.dialog3.ContextMenuDialog
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.welbera.androidiptv.R
import com.welbera.androidiptv.start.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ui.main.MainFragment

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class GuideTest {
    private lateinit var guide: GuideFragment

    /** Logs in with a served account and opens the guide (all channels) in the content slot, as the side menu's Live TV entry does. */
    private fun openGuide() {
        Device.start()
        mapOf(R.id.urlI to "1234", R.id.usernameI to "demo", R.id.passwordI to "demo123").forEach { (id, v) -> Device.activity.findViewById<EditText>(id).setText(v) }
        Device.click("Login")
        val main = (Device.activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as MainFragment
        main.childFragmentManager.beginTransaction().replace(R.id.dataContent, GuideFragment::class.java, bundleOf("category" to -1)).commitNow()
        main.binding.dataContent.visibility = View.VISIBLE; main.binding.bottomBar.visibility = View.GONE
        guide = main.childFragmentManager.findFragmentById(R.id.dataContent) as GuideFragment
        until { cells("World News 24").size > 1 }
    }

    private fun until(what: () -> Boolean) {
        repeat(60) { if (what()) return; Thread.sleep(100); Device.settle() }
        throw AssertionError("timed out")
    }

    /** The programme cells of a channel's guide row. */
    private fun cells(channel: String): List<TextView> = Device.views(guide.binding().epgViewer).filterIsInstance<ViewGroup>()
        .firstOrNull { (it.getChildAt(0) as? TextView)?.text == channel }
        ?.let { Device.views(it).drop(3).filterIsInstance<TextView>() }.orEmpty()

    @Test
    fun guideShowsTheServedProgrammesAndTheDetailsFollowTheFocus() {
        openGuide()
        assertEquals(listOf("World News 24", "City News", "Sport One", "Sport Two", "Toon Time", "Music Box"),
            Device.views(guide.binding().epgViewer).filterIsInstance<ViewGroup>().drop(1).filter { it.parent == guide.binding().epgViewer }.map { (it.getChildAt(0) as TextView).text })
        val next = cells("City News")[1].apply { requestFocus() }
        Device.settle()
        assertEquals(next.text.substring(6), guide.binding().title.text)
        assertEquals("City News", guide.binding().channel.text)
        assertEquals(listOf("No information"), cells("Music Box").map { it.text })
    }

    private fun pick(entry: String) {
        val list = Device.views(Device.roots().last()).last { it is RecyclerView } as RecyclerView
        val menu = list.adapter as ContextMenuDialog.MenuAdapter
        val at = (0 until menu.itemCount).first { menu.getItem(it)?.title == entry }
        list.scrollToPosition(at); Device.settle()
        (0 until list.childCount).map { list.getChildAt(it) }.first { list.getChildAdapterPosition(it) == at }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun menu(cell: TextView, entry: String) { cell.performLongClick(); until { Device.roots().size > 1 }; pick(entry) }

    private fun services(app: android.app.Application) = generateSequence { shadowOf(app).nextStartedService }.filter { it.component?.className?.endsWith("RecordingService") == true }
        .map { i -> i.action + " " + i.extras?.keySet()?.associateWith { i.extras?.get(it) } }.toList()
}
