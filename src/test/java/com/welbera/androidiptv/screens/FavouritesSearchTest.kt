package com.welbera.androidiptv.screens

import android.widget.EditText
import androidx.fragment.app.Fragment
import app.navigation.NavigationEvent
import com.welbera.androidiptv.R
import com.welbera.androidiptv.app.main.MainActivity
import com.welbera.androidiptv.start.Device
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ui.favorites.FavoritesFragment
import ui.main.MainFragment
import ui.main.MainViewModel
import androidx.lifecycle.ViewModelProvider

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class FavouritesSearchTest {
    private fun main() = (Device.activity as MainActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.primaryNavigationFragment as MainFragment

    private fun loggedIn() {
        Device.start()
        mapOf(R.id.urlI to "1234", R.id.usernameI to "demo", R.id.passwordI to "demo123").forEach { (id, v) -> Device.activity.findViewById<EditText>(id).setText(v) }
        Device.click("Login")
    }

    private fun open(screen: Class<out Fragment>): Fragment {
        main().mainViewModel.navigationEvent.value = NavigationEvent(Pair(null, null), Pair(screen, null), false)
        Device.settle()
        main().childFragmentManager.beginTransaction().replace(2131362119, screen, null).commit()
        Device.settle()
        println("FRAGS " + main().childFragmentManager.fragments)
        Device.roots().forEach { print(Device.tree(it, "  ")) }
        return main().childFragmentManager.findFragmentById(2131362119)!!
    }

    @Test
    fun explore() {
        loggedIn()
        val f = open(FavoritesFragment::class.java)
        println("SCREEN " + f)
        Device.roots().forEach { print(Device.tree(it, "  ")) }
    }
}
