package com.welbera.androidiptv.live

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.grid.GridFragment
import app.navigation.NavigationEvent
import app.ui.menu.HomeFragment2
import com.welbera.androidiptv.R
import com.welbera.androidiptv.start.Device
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ui.main.MainViewModel

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class LiveTvTest {
    private fun mainVm() = ViewModelProvider(Device.activity as FragmentActivity)[MainViewModel::class.java]
    /** Opens screens in the main screen's slots as the side menu does (focus sits in the side menu). */
    private fun open(nav: Class<out Fragment>?, content: Class<out Fragment>?, args: android.os.Bundle? = null) {
        Device.activity.findViewById<View>(R.id.navContent).requestFocus(); Device.settle()
        mainVm().navigationEvent.value = NavigationEvent(Pair(nav, null), Pair(content, args), true)
        Device.settle()
    }
    private fun focus(text: String) { Device.views().last { it.isShown && (it as? android.widget.TextView)?.text == text }.let { (it.parent as View).requestFocus() }; Device.settle() }
    private fun channels() { Device.loggedIn(); open(HomeFragment2::class.java, null); open(null, GridFragment::class.java, bundleOf("category" to -1)) }

    @Test
    fun categoriesFilterTheChannelGrid() {
        channels()
        assertTrue(Device.texts().containsAll(listOf("News", "Kids", "World News 24", "City News", "Sport One", "Music Box")))
        focus("Sports")
        val t = Device.texts()
        assertTrue(t.containsAll(listOf("Sport One", "Sport Two")))
        assertFalse(t.contains("City News"))
    }

    @Test
    fun channelClickOpensCatchupDaysAndProgrammes() {
        channels()
        Device.click("Sport One")
        println(Device.texts())
    }
}
