/*
 * Exercises RemoteRepository and the loaders built on it: the sports guide, VPN servers, messages,
 * favourites and watch-status sync, and the sports guide read from web pages. Most tests call
 * StandInApp.login first, which fills the settings that remote() is built from. The sports guide
 * test also runs a playlist sync into the in-memory database before reading events. Each test gets
 * its own StandInApp and closes its database afterwards.
 */
package app.repository

import com.welbera.dataprovider.models.Favorite
import com.welbera.dataprovider.models.Report
import com.welbera.dataprovider.models.getServerConfig
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteRepositoryTest {
    private val app = StandInApp()
    private val db = app.db

    @After
    fun close() = db.close()

    @Test
    fun sportsGuideGivesCategoriesDatesAndEventsWithTheirChannel() = runBlocking {
        app.login()
        // The playlist sync runs first so that channel rows exist when events are read back with
        // their channel.
        app.sync().sync()
        val repo = app.remote()
        assertEquals(listOf("Football", "Basketball"), repo.eventCategories().map { it.name })
        // The argument selects the category: 0 gives 3 dates and 2 gives 2. The same value narrows
        // today's events from ids 2 and 3 down to 3.
        assertEquals(3, repo.eventDates(0).size)
        assertEquals(2, repo.eventDates(2).size)
        val today = repo.eventsOnDate(Date(), 0)
        assertEquals(listOf(2, 3), today.map { it.id })
        assertEquals("Sport One", today[0].channel?.name)
        assertEquals(listOf(3), repo.eventsOnDate(Date(), 2).map { it.id })
    }

    @Test
    fun vpnListAndConfig() = runBlocking {
        assertEquals(listOf("Germany - Frankfurt", "USA - New York"), app.remote().vpnServers().map { it.location })
        // getServerConfig returns the config as untyped data, hence the cast to String; an unknown
        // server id gives status false.
        assertTrue((app.appApi.getServerConfig(2).data as String).contains("remote 127.0.0.1 1194"))
        assertFalse(app.appApi.getServerConfig(9).status)
    }

    @Test
    fun messagesListSendMarkReadAndReport() = runBlocking {
        app.login()
        val repo = app.remote()
        assertEquals(listOf(1, 0), MessagesLoader(repo).load().map { it.status })
        assertEquals("Hello", SendMessageLoader(repo, "Hello").load()?.text)
        assertTrue(repo.updateReadStatus(2))
        // An unknown message id returns false. -1 returns true and, as the next check shows,
        // leaves all 3 messages (the two listed plus the one sent) with status 1.
        assertFalse(repo.updateReadStatus(12345))
        assertTrue(repo.updateReadStatus(-1))
        assertTrue(MessagesLoader(repo).load().let { m -> m.size == 3 && m.all { it.status == 1 } })
        assertTrue(repo.reportStream(Report("Sport One", 103, "Live", "No picture")))
    }

    @Test
    fun favouritesAndWatchStatusSyncBothWays() = runBlocking {
        app.login()
        val repo = app.remote()
        val favorites = db.favoriteDao()
        val now = Date()
        val favorite = Favorite("live", 101, now, now, 1, 0)
        favorites.insert(favorite)
        // Sync runs in both directions. First it sends the local favourite; after the local row is
        // deleted, the second sync brings it back, so countFavorite finds stream 101 again.
        assertTrue(SyncFavoritesLoader(repo).load())
        favorites.delete(favorite)
        assertTrue(SyncFavoritesLoader(repo).load())
        assertTrue(favorites.countFavorite(101, "live"))
        val status = WatchStatusRepository(db.movieStatusDao(), db.seriesStatusDao())
        status.updateMovieStatus(201, 5000, "demo")
        status.updateSeriesStatus(301, 3011, 1000, "demo")
        // Watch status makes the same round trip: the positions are sent, the local rows are
        // deleted, and a second sync restores them. This is checked through movie 201's position
        // 5000 and episode 3011's position 1000 in season 1 of series 301.
        assertTrue(repo.syncWatchStatus(this))
        db.movieStatusDao().delete(db.movieStatusDao().getStatus(201)!!)
        db.seriesStatusDao().delete(SeriesPosition(status, 3011)()!!)
        assertTrue(repo.syncWatchStatus(this))
        assertEquals(5000L, repo.getMovieInfo(201)?.position)
        assertEquals(2, SeasonsLoader(repo, 301).load().size)
        assertEquals(1000L, repo.getEpisodes(301, 1).first { it.episodeId == 3011 }.position)
    }

    @Test
    fun automatedSportsGuideReadsTheSitesPages() = runBlocking {
        val repo = app.remote()
        // Events come back as a map from sport to event list, and the assertion also fixes the key
        // order. Details of Football's second event name its first team, and details of the first
        // event list two channels.
        val events = repo.getAutoSportsEvents("$sportsGuideUrl/")
        assertEquals(listOf("Football", "Tennis"), events.keys.toList())
        val details = repo.getAutoSportsEventDetails(events.getValue("Football")[1])
        assertEquals("City Giants", details.teamA.name)
        assertEquals(listOf("Sport One", "Sport Two"), repo.getAutoSportsEventDetails(events.getValue("Football")[0]).channels.map { it.name })
    }
}
