package com.welbera.androidiptv.screens

import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.di.AppComponent
import app.repository.FavoritesRepository
import app.seasons.SeasonsNavigationFragment
import com.welbera.androidiptv.R
import com.welbera.androidiptv.app.IPTVApplication
import com.welbera.androidiptv.start.Device
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import player.preview.LivePlayerViewModel
import ui.favorites.FavoritesFragment
import ui.main.MainFragment
import ui.main.PlaybackMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class FavouritesSearchTest {
    private fun slot(id: Int) = ((Device.activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.primaryNavigationFragment as MainFragment).childFragmentManager.findFragmentById(id)

    private fun content(): Fragment = slot(2131362119)!!

    /** Moves the side menu's focus to the row, as the D-pad does (on a TV a focused row opens its screen). */
    private fun menu(row: String) {
        (Device.views().first { it.isShown && (it as? TextView)?.text == row }.parent as View).requestFocus()
        Device.settle()
    }

    private fun grid(id: Int) = content().requireView().findViewById<RecyclerView>(id)
    private fun card(id: Int, i: Int) = grid(id).getChildAt(i)
    /**
     * Lists only the cards laid out as children, so items scrolled off screen are left out.
     */
    private fun cards(id: Int) = grid(id).let { g -> (0 until g.childCount).map { g.getChildAt(it).findViewById<TextView>(R.id.captionText).text.toString() } }
    /** Texts of the dialog on top, then BACK closes it. */
    private fun dialog() = Device.roots().last().let { r -> Device.views(r).mapNotNull { (it as? TextView)?.text?.toString() }.also { Device.key(KeyEvent.KEYCODE_BACK, r) } }
    private fun player() = ViewModelProvider(Device.activity as FragmentActivity)[LivePlayerViewModel::class.java]

    /**
     * Throws NoSuchElementException when no laid-out card has this caption.
     */
    private fun named(name: String) = grid(R.id.rowsView).let { g -> (0 until g.childCount).map(g::getChildAt).first { it.findViewById<TextView>(R.id.captionText).text == name } }

    /** The favourites' first order (favourites synced by earlier tests may come first). */
    private fun favourites(): List<String> {
        Device.loggedIn()
        // Added the way the movie, series and guide menus add them (the app's favourites repository).
        val app = Device.activity.application as IPTVApplication
        val repository = FavoritesRepository((app.generatedComponent() as AppComponent).database.get().favoriteDao())
        runBlocking { repository.addFavorite("live", 101); repository.addFavorite("movie", 202); repository.addFavorite("series", 301) }
        menu("Favourites")
        assertTrue(content() is FavoritesFragment)
        // The check is done as a set because only membership is fixed. The returned list is the
        // order shown, which the reorder checks compare against.
        return cards(R.id.rowsView).also { assertEquals(setOf("World News 24", "Iron Harbor", "Harbor Lights"), it.toSet()) }
    }

    @Test
    fun favouritesAddedElsewhereShowOpenOrPlayAndKeepTheOrderSetWithTheDpad() {
        // Destructuring needs at least three cards, which favourites() guarantees.
        val (a, b, c) = favourites()
        // Hold CENTER on the first, RIGHT moves it after the second, BACK saves the order.
        card(R.id.rowsView, 0).requestFocus(); card(R.id.rowsView, 0).performLongClick(); Device.settle()
        Device.key(KeyEvent.KEYCODE_DPAD_RIGHT); Device.key(KeyEvent.KEYCODE_BACK)
        assertEquals("Order Updated", ShadowToast.getTextOfLatestToast())
        // Leaving Favourites and opening it again reloads the list, so the check sees the saved
        // order and not just the one on screen.
        menu("Home"); menu("Favourites")
        assertEquals(listOf(b, a, c), cards(R.id.rowsView))
        // A movie asks how to play it, a series offers its seasons, a channel plays in the preview, then full screen.
        named("Iron Harbor").performClick(); Device.settle()
        assertTrue(dialog().containsAll(listOf("Iron Harbor", "Play", "Remove Favourite")))
        named("Harbor Lights").performClick(); Device.settle()
        assertTrue(dialog().containsAll(listOf("Harbor Lights", "Seasons & Episodes")))
        named("World News 24").performClick(); Device.settle()
        assertEquals(101 to PlaybackMode.PREVIEW, player().playlistManager.state.value.channel to player().playbackModeState.value)
        named("World News 24").performClick(); Device.settle()
        assertEquals(PlaybackMode.FULLSCREEN, player().playbackModeState.value)
    }

    @Test
    fun reorderingHoldsClicksKeepsItemsInsideTheGridAndADragSavesToo() {
        val (a, b, c) = favourites()
        // While reordering, moves past the grid's edge stay put and a click opens nothing.
        card(R.id.rowsView, 0).requestFocus(); card(R.id.rowsView, 0).performLongClick(); Device.settle()
        // From the first card, LEFT and UP point past the grid's edge.
        Device.key(KeyEvent.KEYCODE_DPAD_LEFT); Device.key(KeyEvent.KEYCODE_DPAD_UP)
        card(R.id.rowsView, 1).performClick(); Device.settle()
        assertEquals(listOf(a, b, c), cards(R.id.rowsView))
        // A single root means the click opened no dialog.
        assertEquals(1, Device.roots().size)
        Device.key(KeyEvent.KEYCODE_BACK)
        // Touch: long press the third and drag it onto the second.
        val from = card(R.id.rowsView, 2); val to = card(R.id.rowsView, 1); val t = SystemClock.uptimeMillis()
        // Coordinates are in grid space: the card's left plus x, at the card's vertical centre.
        fun touch(action: Int, v: View, x: Int = v.width / 2) = grid(R.id.rowsView).dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, v.left + x + 0f, v.top + v.height / 2f, 0))
        touch(MotionEvent.ACTION_DOWN, from)
        // One idle second is longer than the long-press timeout, so the press becomes a long
        // press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The grid takes over the touch on the first move, the next one drags.
        listOf(MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEach { touch(it, to, 10) }
        Device.settle()
        menu("Home"); menu("Favourites")
        assertEquals(listOf(a, c, b), cards(R.id.rowsView))
    }

    @Test
    fun searchFindsEachKindByKeyboardOrTypingShowsNothingForAnEmptyQueryAndOpensOrPlaysAResult() {
        Device.loggedIn()
        menu("Search")
        // An empty query lists nothing.
        assertEquals(emptyList<String>(), cards(R.id.customize))
        // The on-screen keyboard comes with the search box; results start from three characters.
        content().requireView().findViewById<View>(R.id.searchView).requestFocus(); Device.settle()
        Device.click("N"); Device.click("E")
        // Two characters are below the three-character minimum, so there are still no results.
        assertEquals(emptyList<String>(), cards(R.id.customize))
        Device.click("W"); Device.click("S")
        // Results appear in this order for the query "NEWS".
        assertEquals(listOf("City News", "World News 24"), cards(R.id.customize))
        // A channel plays in the preview, then full screen.
        card(R.id.customize, 1).performClick(); Device.settle()
        assertEquals(101 to PlaybackMode.PREVIEW, player().playlistManager.state.value.channel to player().playbackModeState.value)
        card(R.id.customize, 1).performClick(); Device.settle()
        assertEquals(PlaybackMode.FULLSCREEN, player().playbackModeState.value)
        // Leaves full screen so the keyboard's keys are on screen again.
        player().collapseFullscreen(); Device.settle()
        Device.click("Clear")
        assertEquals(emptyList<String>(), cards(R.id.customize))
        Device.click("Done")
        assertFalse(content().requireView().findViewById<View>(R.id.keyboard).isShown)
        // The text is set directly instead of through the keyboard. The lower-case query still
        // matches titles in title case.
        content().requireView().findViewById<EditText>(R.id.txtSearch).setText("harbor"); Device.settle()
        assertEquals(listOf("Harbor Lights", "Iron Harbor"), cards(R.id.customize))
        // A movie asks how to play it; a series opens its seasons.
        card(R.id.customize, 1).performClick(); Device.settle()
        assertTrue(dialog().containsAll(listOf("Iron Harbor", "Play", "Add to Favourites")))
        card(R.id.customize, 0).performClick(); Device.settle()
        assertTrue(slot(2131362465) is SeasonsNavigationFragment)
    }
}
