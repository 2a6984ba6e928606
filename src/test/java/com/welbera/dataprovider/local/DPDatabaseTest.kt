/*
 * Exercises the Room database DPDatabase on Robolectric, building it fresh in each test and
 * closing it after each. Rows go in through one DAO and are read back through others, since many
 * queries join tables: favourites and statuses onto channels, movies and series, programmes onto
 * channels by EPG id, and categories onto their streams. Paging sources are read as one refresh
 * page and flows by their first emission or through a channel, while some raw queries run on
 * Dispatchers.IO.
 */
package com.welbera.dataprovider.local

import androidx.paging.PagingSource
import androidx.room.Room
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.test.core.app.ApplicationProvider
import com.welbera.dataprovider.models.Category
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.Favorite
import com.welbera.dataprovider.models.History
import com.welbera.dataprovider.models.Movie
import com.welbera.dataprovider.models.MovieStatus
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.Reminder
import com.welbera.dataprovider.models.Series
import com.welbera.dataprovider.models.SeriesStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DPDatabaseTest {
    // Built as AppComponent builds it; Room loads the hand-written DPDatabase_Impl.
    private val db = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), DPDatabase::class.java, "iptvdb")
        .fallbackToDestructiveMigration(true).build()
    /**
     * One timestamp serves the whole test, so every before/after comparison uses the same
     * reference.
     */
    private val now = System.currentTimeMillis()

    @After
    fun close() = db.close()

    /**
     * archive feeds tvArchive, which the catch-up category queries are expected to follow, and epg
     * is the id that programmes are matched on.
     */
    private fun channel(id: Int, category: Long, name: String, epg: String? = null, archive: Int = 0) = Channel().apply {
        streamId = id; categoryId = category; this.name = name; streamType = "live"; epgChannelId = epg; tvArchive = archive
    }

    private fun movie(id: Int, category: Int, name: String) = Movie().apply { streamId = id; categoryId = category; this.name = name }

    private fun series(id: Int, category: Int, name: String) = Series().apply { seriesId = id; categoryId = category; this.name = name }

    /**
     * Both Date arguments take the same time; removed = 1 marks the favourite that countFavorite
     * is expected not to count.
     */
    private fun favorite(type: String, id: Int, updated: Long, order: Int = 1, removed: Int = 0) =
        Favorite(type, id, Date(updated), Date(updated), order, removed)

    /**
     * Loads one refresh of up to 100 rows from the start; the cast throws if the source answered
     * with an error instead of a page.
     */
    private suspend fun <T : Any> PagingSource<Int, T>.all(): List<T> =
        (load(PagingSource.LoadParams.Refresh(null, 100, false)) as PagingSource.LoadResult.Page).data

    @Test
    fun categoriesOfEachTypeKeepTheirOwnRowsLockAndStaleDelete() = runBlocking {
        val dao = db.categoryDao()
        // Id 1 is inserted once per type and all three rows are expected to survive, so a category
        // row is told apart by id and type together.
        dao.insertAll(listOf("live", "movie", "series").map { Category(1, 0, 1, "Same id $it", it) } +
            Category(2, 0, 2, "News", "live"))
        assertEquals(listOf("Same id movie"), dao.getCategoriesByType("movie").first().map { it.categoryName })
        val live = dao.getCategoriesByType("live").first()
        assertEquals(listOf(1, 2), live.map { it.categoryId })
        // The lock toggle saves the flipped flag through delete, which updates the row.
        dao.delete(live[0].apply { locked = true })
        // The lock on live category 1 does not reach series category 1, which is its own row.
        assertEquals(listOf(2), dao.getUnlockedCategories("live").first().map { it.categoryId })
        assertEquals(listOf(1), dao.getUnlockedCategories("series").first().map { it.categoryId })
        // Deletion is scoped by type, so live ids 1 and 2 remain.
        dao.deleteCategories(listOf(1), "movie")
        assertEquals(listOf(1, 2), dao.getCategoryIds("live"))
        assertEquals(emptyList<Int>(), dao.getCategoryIds("movie"))
        db.channelDao().insertAll(listOf(channel(10, 1, "Archive", archive = 1), channel(11, 2, "Plain")))
        // Only live category 1 holds an archived channel, and it was locked above, so the unlocked
        // catch-up list is empty.
        assertEquals(listOf("live"), dao.getCatchupCategories().first().map { it.categoryType })
        assertEquals(emptyList<Category>(), dao.getUnlockedCatchupCategories().first())
        assertEquals(listOf(1, 2), dao.getLiveCategoriesWithChannels().first().map { it.categoryId })
    }

    @Test
    fun channelsAreObservedPagedWithFavouritesAndDeleted() = runBlocking {
        val dao = db.channelDao()
        dao.insertAll(listOf(channel(1, 5, "One", "one.epg"), channel(2, 5, "Two"), channel(3, 6, "Three")))
        db.favoriteDao().insert(favorite("live", 2, now))
        // produceIn collects the flow into a channel on this runBlocking scope so that each table
        // change can be awaited. The channel is cancelled below, or runBlocking would wait on it
        // forever.
        val updates = dao.observeChannelsByCategory(5).produceIn(this)
        // A missing re-emission fails the test after ten seconds instead of hanging it.
        withTimeout(10_000) {
            assertEquals(listOf(1, 2), updates.receive().map { it.streamId })
            dao.insert(channel(4, 5, "Four"))
            assertEquals(listOf(1, 2, 4), updates.receive().map { it.streamId })
        }
        updates.cancel()
        val page = dao.selectChannelsByCategory(5).all()
        // isFavorite comes from the live favourite for stream 2.
        assertEquals(listOf(false, true, false), page.map { it.isFavorite })
        assertEquals(listOf(2), dao.selectFavoriteChannels().all().map { it.streamId })
        assertEquals(listOf(2), dao.getFavoriteStreamIds())
        assertEquals(listOf(1, 2, 4), dao.getStreamIdsByCategory(5))
        assertEquals("Two", dao.findChannelResult(2)?.name)
        // Blocking DAO calls move to Dispatchers.IO because Room refuses queries on the main
        // thread, and the Robolectric test thread is the main thread.
        val byName = withContext(Dispatchers.IO) { dao.queryChannels(SimpleSQLiteQuery("SELECT * FROM Channel WHERE name LIKE ?", arrayOf("%hre%"))) }
        assertEquals(listOf(3), byName.map { it.streamId })
        // This programme airs from a minute ago to a minute ahead on the EPG id of channel 1, so
        // it is the current programme.
        db.programDao().insertAll(listOf(Program(7, "On air", "", "one.epg", now - 60_000, now + 60_000)))
        assertEquals("On air", dao.getCurrentProgram(1)?.title)
        dao.deleteByStreamIds(listOf(1, 4))
        assertEquals(listOf(2, 3), dao.getAllStreamIds().sorted())
        assertNull(dao.findChannelResult(1))
    }

    @Test
    fun favouritesAndWatchStatusSyncByUpdatedTime() = runBlocking {
        val favorites = db.favoriteDao()
        db.movieDao().insertAll(listOf(movie(8, 3, "Film")))
        // The two favourites were updated 5 s before and 5 s after now, so only reference 9 is
        // newer.
        favorites.insertAll(listOf(favorite("movie", 8, now - 5_000, order = 4), favorite("series", 9, now + 5_000, removed = 1)))
        assertEquals(listOf(9), favorites.getFavoritesUpdatedAfter(now).map { it.reference })
        assertTrue(favorites.countFavorite(8, "movie"))
        assertFalse(favorites.countFavorite(9, "series"))
        // 4 is the order of the only movie favourite.
        assertEquals(4, favorites.getMaxOrder("movie"))
        // The title comes from the Movie row inserted above.
        assertEquals(listOf("Film"), favorites.observeFavorites().first().map { it.title })
        val movies = db.movieStatusDao()
        // The statuses were updated 1 ms after and 1 ms before now, so only movie 8 is due to
        // sync.
        movies.insertAll(listOf(MovieStatus(8).apply { position = 42; updatedAt = Date(now + 1) }, MovieStatus(5).apply { updatedAt = Date(now - 1) }))
        assertEquals(42L, movies.getStatus(8)?.position)
        assertEquals(listOf(8), movies.getStatusesUpdatedAfter(now).map { it.movieId })
        val episodes = db.seriesStatusDao()
        episodes.insert(SeriesStatus(9, 90).apply { status = "watched"; updatedAt = Date(now + 1) })
        // Episode 91 is older than now, which leaves 90 as the only episode status to sync.
        episodes.insertAll(listOf(SeriesStatus(9, 91).apply { updatedAt = Date(now - 1) }))
        assertEquals("watched", episodes.getStatusByEpisode(90)?.status)
        assertEquals(listOf(90), episodes.getStatusUpdatedAfter(now).map { it.episodeId })
    }

    @Test
    fun remindersListUpcomingAndDropExpired() = runBlocking {
        val dao = db.reminderDao()
        // Reminder 1 lies ahead, 2 is over and 3 below is airing; only the one not yet started is
        // listed.
        dao.insertAll(listOf(Reminder(1, "Later", "", 3, "Ch", now + 60_000, now + 120_000), Reminder(2, "Over", "", 3, "Ch", now - 120_000, now - 60_000)))
        dao.insert(Reminder(3, "Now", "", 3, "Ch", now - 60_000, now + 60_000))
        assertEquals(listOf(1), dao.getAllReminders().map { it.id })
        // Only the reminder whose end has passed is removed; the airing one stays.
        dao.deleteExpired()
        // Reads the ids straight from the table, off the main thread, because the airing reminder
        // is outside getAllReminders.
        val left = withContext(Dispatchers.IO) { db.query("SELECT id FROM Reminder ORDER BY id", null).use { c -> List(c.count) { c.moveToNext(); c.getInt(0) } } }
        assertEquals(listOf(1, 3), left)
    }

    @Test
    fun searchFindsMoviesSeriesAndChannelsOutsideLockedCategories() = runBlocking {
        // Only movie category 1 is locked; live category 1 and movie category 2 stay open.
        db.categoryDao().insertAll(listOf(Category(1, 0, 1, "Live", "live"), Category(1, 0, 1, "Films", "movie", locked = true), Category(2, 0, 2, "More", "movie")))
        db.movieDao().insertAll(listOf(movie(1, 1, "Star locked"), movie(2, 2, "Star film")))
        db.seriesDao().insertAll(listOf(series(3, 1, "Star show")))
        db.channelDao().insertAll(listOf(channel(4, 1, "Star TV"), channel(5, 1, "News")))
        val found = db.searchDao().search("%Star%").all()
        // Star locked is hidden by its locked category. Series 3 names category 1, but no series
        // category 1 exists, so nothing locks it. The results are expected grouped as live, movie,
        // series.
        assertEquals(listOf("Star TV" to "live", "Star film" to "movie", "Star show" to "series"), found.map { it.name to it.type })
    }

    @Test
    fun moviesSeriesProgrammesAndHistory() = runBlocking {
        val movies = db.movieDao()
        movies.insertAll(listOf(movie(1, 1, "A"), movie(2, 1, "B")))
        db.movieStatusDao().insert(MovieStatus(2).apply { position = 7 })
        db.favoriteDao().insert(favorite("movie", 2, now))
        // The details merge the favourite and status rows; a status given only a position is
        // expected to read as watching.
        val details = movies.getMovieDetails(2)!!
        assertEquals(listOf(true, 7L, "watching"), listOf(details.isFavorite, details.position, details.status))
        // The raw query selects a constant is_favorite beside the Movie columns for the result
        // type.
        val raw = SimpleSQLiteQuery("SELECT M.*, 0 AS is_favorite FROM Movie M WHERE categoryId=? ORDER BY name DESC", arrayOf(1))
        assertEquals(listOf("B", "A"), movies.getMoviesByQuery(raw).all().map { it.name })
        movies.deleteByIds(listOf(1))
        assertEquals(listOf(2), movies.getAllStreamIds())

        val series = db.seriesDao()
        series.insertAll(listOf(series(5, 1, "S"), series(6, 2, "T")))
        // Series 5 has two statuses, and getSeries is expected to report the newer one, episode
        // 51.
        db.seriesStatusDao().insertAll(listOf(SeriesStatus(5, 50).apply { updatedAt = Date(now - 9) }, SeriesStatus(5, 51).apply { updatedAt = Date(now) }))
        // Compares the whole toString, so the field names and their order are pinned too.
        assertEquals("SeriesResult(isFavorite=false, episodeId=51, status=watching, position=0)", series.getSeries(5).toString())
        val page = series.createPagingSource(SimpleSQLiteQuery("SELECT * FROM Series WHERE categoryId=?", arrayOf(2))).all()
        assertEquals(listOf("T"), page.map { it.name })
        series.deleteByIds(listOf(6))
        assertEquals(listOf(5), series.getAllSeriesIds())

        val programs = db.programDao()
        // Programme 1 ended about three days ago (now minus 3 × 86,300,000 ms), which is past the
        // two-day cutoff below; programme 3 is on another EPG id.
        programs.insertAll(listOf(Program(1, "Old", "", "e", now - 3 * 86_400_000L, now - 3 * 86_300_000L), Program(2, "Next", "", "e", now, now + 1), Program(3, "Other", "", "f", now, now + 1)))
        // Channel e over now-1..now+10 holds only programme 2.
        assertEquals(listOf(2), programs.getProgramsInRange("e", now - 1, now + 10).map { it.id })
        programs.deleteOlderThan(now - 2 * 86_400_000L)
        assertEquals(listOf(2), programs.getProgramsByChannel("e").map { it.id })
        assertEquals(2, programs.countPrograms())
        assertEquals("Other", programs.getProgramById(3)?.title)

        val history = db.epgDao()
        history.insert(History(1, "movie", "A", "a.png", 1))
        history.insertAll(listOf(History(1, "series", "S", "s.png", 2), History(1, "movie", "A", "a.png", 3)))
        // The second movie row for id 1 replaces the first, so movie reads 3, not 1 or 4.
        assertEquals(listOf("movie" to 3L, "series" to 2L), history.getWatchHistoryDao().all().map { it.type to it.watched })
    }

    @Test
    fun withTransactionRollsBackEveryStepWhenOneFails() = runBlocking {
        val dao = db.channelDao()
        dao.insertAll(listOf(channel(1, 1, "Kept")))
        // The delete and the insert both run before the error, and the expected ids [1] show both
        // were rolled back.
        val failed = runCatching {
            dao.withTransaction {
                dao.deleteByStreamIds(listOf(1))
                dao.insertAll(listOf(channel(2, 1, "New")))
                error("save failed")
            }
        }
        assertTrue(failed.isFailure)
        assertEquals(listOf(1), dao.getAllStreamIds())
    }
}
