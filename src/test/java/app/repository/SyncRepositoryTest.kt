/*
 * Checks SyncRepository's playlist sync and guide (EPG) sync. Results are read back through the
 * DAOs and the Category, Channel and Series repositories over the same in-memory database. The
 * playlist test syncs twice to see what a repeat does to local changes. The guide test calls
 * syncPrograms before login, after login and with an explicit URL.
 */
package app.repository

import androidx.paging.PagingSource
import app.network.AuthInterceptor
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.SortOrder2
import java.io.IOException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SyncRepositoryTest {
    private val app = StandInApp()
    private val db = app.db

    @After
    fun close() = db.close()

    @Test
    fun playlistSyncStoresCategoriesAndStreamsDropsStaleRowsAndKeepsLocks() = runBlocking {
        app.login()
        // The first sync reports SUCCESS and the repeat reports COMPLETED. In between, a category
        // is locked and a stray channel 999 is inserted. The second sync must keep the lock and
        // drop 999, which leaves ids 101 to 106.
        assertEquals(SyncRepository.SyncStatus.SUCCESS, app.sync().sync())
        val live = db.categoryDao().getCategoriesByType("live").first()
        assertEquals(listOf("News", "Sports", "Kids"), live.map { it.categoryName })
        assertEquals(2, db.categoryDao().getCategoriesByType("series").first().size)
        CategoriesRepository(db.categoryDao()).toggleLockState(live[1])
        db.channelDao().insert(Channel().apply { streamId = 999; name = "Gone"; streamType = "live" })
        assertEquals(SyncRepository.SyncStatus.COMPLETED, app.sync().sync())
        assertTrue(db.categoryDao().getCategoriesByType("live").first()[1].locked)
        val channels = ChannelRepository(db.channelDao(), db.programDao())
        assertEquals(listOf(101, 102, 103, 104, 105, 106), channels.channelIds(-1).sorted())
        // The blank fragment adds no matches, so only 103 and 104 come back.
        assertEquals(listOf(103, 104), channels.channelsWithNames(listOf("Sport", " ")).map { it.streamId }.sorted())
        assertEquals(4, db.movieDao().getAllStreamIds().size)
        assertEquals("Deep Blue", SeriesRepository(app.settings, AuthInterceptor(), db.seriesDao()).series(302)?.name)
        // -1 covers every category, as channelIds(-1) did above. The paging source is loaded
        // directly with a 10-row refresh and cast to Page to read the Z_TO_A order.
        val page = SeriesRepository(app.settings, AuthInterceptor(), db.seriesDao()).seriesPage(-1, SortOrder2.Z_TO_A)
        assertEquals(listOf("Harbor Lights", "Deep Blue"), (page.load(PagingSource.LoadParams.Refresh(null, 10, false)) as PagingSource.LoadResult.Page).data.map { it.name })
    }

    @Test
    fun epgSyncParsesTheGuideDropsOldProgrammesAndReportsProgress() = runBlocking {
        val programs = db.programDao()
        // A programme from three days back (86,400,000 ms a day) is stored so the sync can be seen
        // dropping it.
        val old = System.currentTimeMillis() - 3 * 86_400_000L
        programs.insert(Program(1, "Old", "", "worldnews.stand", old, old + 3_600_000))
        // Without a login the sync must throw IOException. Returning normally reaches the
        // AssertionError, and any other exception fails the test.
        try {
            app.sync().syncPrograms("") {}
            throw AssertionError("no guide without an account")
        } catch (e: IOException) {
        }
        app.login()
        var parsed = 0
        // The callback receives the parsed count. Its last value must exceed 100 and equal the
        // number of rows stored.
        app.sync().syncPrograms("") { parsed = it }
        assertNull(programs.getProgramById(1))
        assertTrue(parsed > 100)
        assertEquals(parsed, programs.countPrograms())
        assertTrue(programs.getProgramsByChannel("worldnews.stand").any { it.title == "World Report" && it.description == "In-depth reports." })
        // The recording service takes positive programme ids only.
        assertTrue(programs.getProgramsByChannel("worldnews.stand").all { it.id > 0 })
        // Importing again from the server's epg.xml leaves the count unchanged, so a repeat does
        // not duplicate rows.
        app.sync().syncPrograms("${app.base}/epg.xml/") {}
        assertEquals(parsed, programs.countPrograms())
    }
}
