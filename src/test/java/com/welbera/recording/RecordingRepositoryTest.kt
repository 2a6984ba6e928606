/*
 * Drives RecordingRepository over the RecDatabase that its DAO writes to. Recordings are inserted
 * and moved through statuses with the DAO, then read back through the repository's paging source
 * and its completed-only data source. Finally one is deleted through the repository, which is
 * expected to remove its file as well.
 */
package com.welbera.recording

import android.content.Context
import androidx.paging.PagingSource
import androidx.room.paging.LimitOffsetDataSource
import androidx.test.core.app.ApplicationProvider
import com.welbera.recording.db.RecDatabase
import com.welbera.recording.db.Recording
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RecordingRepositoryTest {
    @Test
    fun recordingsArePagedNewestFirstListedWhenCompletedAndDeletedWithTheirFile() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val repository = RecordingRepository(context)
        // Only recording 2 points at a real file, so its deletion can be checked on disk.
        val file = File(context.filesDir, "2.ts").apply { writeText("ts") }
        // What RecordingService does: insert when scheduled, then mark running, completed or canceled.
        withContext(Dispatchers.IO) {
            val dao = RecDatabase.getDatabase(context).recordingDao()
            // The last argument is id × 1000, so recording 3 is the newest; once 3 is deleted, the
            // page is expected as 2 then 1.
            listOf(1, 2, 3).forEach { dao.insert(Recording(it, "T$it", "http://host/live/u/p/$it.ts", if (it == 2) file.path else "/none", 60_000, it * 1000L)) }
            dao.updateStatus(2, "completed")
            dao.updateStatus(longArrayOf(1, 3), "canceled")
            dao.delete(3)
        }
        val page = repository.all().load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf(2 to "completed", 1 to "canceled"), page.data.map { it.id to it.status })
        // allCompleted yields a DataSource.Factory whose LimitOffsetDataSource is loaded directly,
        // off the main thread.
        val completed = withContext(Dispatchers.IO) { (repository.allCompleted().create() as LimitOffsetDataSource<Recording>).loadRange(0, 10) }
        assertEquals(listOf(2), completed.map { it.id })
        repository.delete(repository.get(2)!!)
        assertFalse(file.exists())
        assertNull(repository.get(2))
    }
}
