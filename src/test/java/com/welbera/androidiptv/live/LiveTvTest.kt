package com.welbera.androidiptv.live

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.di.AppComponent
import app.grid.GridFragment
import app.repository.FavoritesRepository
import app.ui.menu.HomeFragment2
import com.welbera.androidiptv.R
import com.welbera.androidiptv.start.Device
import dev.cydalor.onplayer.core.Player
import ui.main.PlaybackMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class LiveTvTest {
    /**
     * Takes the last shown TextView with exactly this text and focuses its parent. It throws
     * NoSuchElementException when no shown label matches.
     */
    private fun focus(text: String) { Device.views().last { it.isShown && (it as? android.widget.TextView)?.text == text }.let { (it.parent as View).requestFocus() }; Device.settle() }
    /** The side menu's Channels: the live categories take the menu's place beside the channel grid. */
    private fun channels() { Device.loggedIn(); focus("Channels"); assertTrue(find(HomeFragment2::class.java) != null && find(GridFragment::class.java) != null) }

    @Test
    fun categoriesFilterTheChannelGrid() {
        channels()
        // The first category's channels, then another category's.
        assertTrue(Device.texts().containsAll(listOf("News", "Sports", "Kids", "World News 24", "City News")) && "Sport One" !in Device.texts())
        focus("Sports")
        val t = Device.texts()
        assertTrue(t.containsAll(listOf("Sport One", "Sport Two")))
        assertFalse(t.contains("City News"))
    }

    @Test
    fun channelClickOpensCatchupDaysProgrammesAndPlayer() {
        channels(); focus("Sports")
        Device.click("Sport One")
        // Today and the 7 archive days of the channel.
        assertEquals(8, Device.texts().count { Regex("\\w{3}, \\d\\d-\\d\\d-\\d{4}").matches(it) })
        // This relies on the day labels being the only texts containing ", ", with today listed
        // first at index 0.
        Device.click(Device.texts().filter { it.contains(", ") }[1]) // yesterday: a whole day
        assertTrue(Device.texts().containsAll(listOf("Match of the Day", "Sports Desk")))
        // A programme plays in the catch-up player (after its 1 s debounce) from the panel's timeshift URL.
        Device.click("Match of the Day")
        // Advances the main looper's clock past the 1 s debounce, so the delayed play actually
        // runs before the player is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); Device.settle()
        val p = find(com.welbera.androidiptv.player.catchup.CatchupPlayerFragment::class.java)!!.videoPlayer
        // The URL is the assertion message, so a mismatch prints the URL that was actually built.
        assertTrue(p.url!!, Regex(".*/timeshift/demo/demo123/120/\\d{4}-\\d\\d-\\d\\d:\\d\\d-00/103.ts").matches(p.url!!))
        assertEquals(Player.State.PLAYING, p.state)
    }

    private fun player() = find(com.welbera.androidiptv.main.preview.LivePlayerFragment::class.java)!!
    /**
     * Searches depth-first through the child fragment managers and returns the first instance
     * found in fragment order. It returns null when there is none.
     */
    private fun <T> find(c: Class<T>, fm: androidx.fragment.app.FragmentManager = (Device.activity as FragmentActivity).supportFragmentManager): T? =
        fm.fragments.firstNotNullOfOrNull { if (c.isInstance(it)) c.cast(it) else find(c, it.childFragmentManager) }

    /** A home-row channel pick, as the home rows make it (HomeFragment.playChannel). */
    private fun pick(id: Int) = find(com.welbera.androidiptv.main.home.HomeFragment::class.java)!!.run {
        // The channel may not be in the repository yet right after login, so this settles and
        // retries up to 20 times. firstNotNullOf throws if the channel is still missing after
        // that.
        playChannel((1..20).firstNotNullOf { Device.settle(); kotlinx.coroutines.runBlocking { viewModel.channelRepository.channelWithId(id) } }) }.also { Device.settle() }

    @Test
    fun channelPlaysInPreviewThenFullScreen() {
        Device.loggedIn()
        val lp = player()
        pick(101)
        assertTrue(lp.mediaPlayer.url!!.endsWith("/live/demo/demo123/101.ts"))
        assertEquals(Player.State.PLAYING, lp.mediaPlayer.state)
        assertEquals(PlaybackMode.PREVIEW, lp.previewViewModel.playbackModeState.value)
        // Picking the already previewing channel again switches the same player to full screen.
        pick(101)
        assertEquals(PlaybackMode.FULLSCREEN, lp.previewViewModel.playbackModeState.value)
        // A tap on the video shows the controller overlay: channel number and name, the airing programme.
        Device.activity.findViewById<View>(R.id.playerView).performClick(); Device.settle()
        val t = Device.texts()
        assertTrue(t.containsAll(listOf("1", "1 - World News 24")) && t.any { it in listOf("Morning Bulletin", "World Report", "Business Hour") })
    }

    @Test
    fun controllerButtons() {
        Device.loggedIn()
        val lp = player()
        // Two picks are needed because the controller buttons belong to the full-screen player.
        pick(101); pick(101)
        val a = Device.activity as FragmentActivity
        val click = { id: Int -> a.findViewById<View>(id).performClick(); Device.settle() }
        click(R.id.imagePlayPause)
        assertEquals(Player.State.PAUSED, lp.mediaPlayer.state)
        click(R.id.imagePlayPause)
        assertEquals(Player.State.PLAYING, lp.mediaPlayer.state)
        click(R.id.buttonAudio)
        assertTrue(Device.texts().contains("Select Audio Track"))
        // Open with: the external players to choose from.
        click(R.id.buttonExternalPlayer)
        assertTrue(Device.texts().containsAll(listOf("Open With", "VLC Player")))
        // Back leaves full screen for the preview.
        a.onBackPressedDispatcher.onBackPressed(); Device.settle()
        assertEquals(PlaybackMode.PREVIEW, lp.previewViewModel.playbackModeState.value)
    }

    @Test
    fun multiscreenPlaysTwoChannelsAndSoundFollowsFocus() {
        Device.loggedIn()
        val app = Device.activity.application as com.welbera.androidiptv.app.IPTVApplication
        val favourites = FavoritesRepository((app.generatedComponent() as AppComponent).database.get().favoriteDao())
        // runBlocking waits for both inserts, so the multiscreen channel list starts with these
        // favourites.
        kotlinx.coroutines.runBlocking { favourites.addFavorite("live", 101); favourites.addFavorite("live", 103) }
        val a = Device.activity as FragmentActivity
        pick(101)
        focus("Multiscreen")
        val m = find(com.welbera.androidiptv.multiscreen.MultiscreenFragment::class.java)!!
        // The main screen's preview stops under the panes.
        assertEquals(Player.State.IDLE, player().mediaPlayer.state)
        // The favourites to start with; the pick plays in the first pane.
        assertTrue(Device.texts().takeLast(3) == listOf("Select Channels", "World News 24", "Sport One"))
        Device.click("World News 24")
        assertTrue(m.player1.url!!.endsWith("/live/demo/demo123/101.ts"))
        // The D-pad moves to the second pane (its sound on), a click there picks a category, then a channel.
        val second = a.findViewById<View>(R.id.secondaryVideo)
        second.requestFocusFromTouch(); Device.settle()
        // Only the focused pane has sound: volume 0 mutes a pane and 100 is full sound.
        assertEquals(listOf(0f, 100f), listOf(m.player1.volume, m.player2.volume))
        second.performClick(); Device.settle()
        Device.click("Sports")
        Device.click("Sport One")
        assertTrue(m.player2.url!!.endsWith("/live/demo/demo123/103.ts"))
        a.findViewById<View>(R.id.primaryVideo).requestFocus(); Device.settle()
        assertEquals(listOf(100f, 0f), listOf(m.player1.volume, m.player2.volume))
        // Leaving it for another screen stops both players (and releases them).
        focus("Favourites")
        // Both panes must be idle, not just paused, once another menu screen takes the content
        // slot.
        assertEquals(listOf(Player.State.IDLE, Player.State.IDLE), listOf(m.player1.state, m.player2.state))
        // A channel picked on Home plays in the preview again.
        focus("Home"); pick(101)
        assertEquals(Player.State.PLAYING, player().mediaPlayer.state)
        assertEquals(PlaybackMode.PREVIEW, player().previewViewModel.playbackModeState.value)
    }

    @Test
    fun catchupButtonPicksADayAndAProgrammeThatPlaysTimeshifted() {
        Device.loggedIn()
        val lp = player()
        pick(101); pick(101)
        Device.activity.findViewById<View>(R.id.btnCatchup).performClick(); Device.settle()
        // Today and the channel's 3 archive days; the focused day lists its programmes.
        assertEquals(4, Device.texts().count { Regex("\\w{3}, \\d\\d-\\d\\d").matches(it) })
        // The last root is the catch-up dialog; index 1 skips today, the first dated label.
        val day = Device.views(Device.roots().last()).filter { (it as? android.widget.TextView)?.text?.contains(", ") == true }[1]
        // Walks up from the label, itself included, to the first focusable view, because that view
        // is the one that takes focus. first() throws if there is none.
        generateSequence(day) { it.parent as? View }.first { it.isFocusable }.requestFocusFromTouch(); Device.settle()
        Device.click("Business Hour")
        // The URL is the assertion message, so a mismatch shows the URL that was actually built.
        assertTrue(lp.mediaPlayer.url!!, Regex(".*/timeshift/demo/demo123/60/\\d{4}-\\d\\d-\\d\\d:02-30/101.ts").matches(lp.mediaPlayer.url!!))
        assertTrue(Device.texts().contains("Business Hour"))
    }
}
