/*
 * Gives access to stored recordings. Paged queries come straight from the DAO, while lookup and
 * deletion run on the IO dispatcher. The DAO is built lazily on first use, so creating the
 * repository opens no database.
 */
package com.welbera.recording

import android.content.Context
import androidx.paging.DataSource
import androidx.paging.PagingSource
import com.welbera.recording.db.RecDatabase
import com.welbera.recording.db.Recording
import com.welbera.recording.db.RecordingDao
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecordingRepository(private val context: Context) {

    private val dao: RecordingDao by lazy { RecDatabase.getDatabase(context).recordingDao() }

    companion object {
        fun daoFor(repository: RecordingRepository): RecordingDao = repository.dao
    }

    /** Every recording, newest start first. */
    fun getAllSortedByStartDescending(): PagingSource<Int, Recording> = all()

    fun all(): PagingSource<Int, Recording> {
        return dao.all()
    }

    fun allCompleted(): DataSource.Factory<Int, Recording> {
        return dao.getCompleted()
    }

    suspend fun get(id: Int): Recording? {
        return withContext(Dispatchers.IO) {
            // Any exception from the lookup is printed and turned into null, so a failed query
            // looks the same as an unknown id.
            try {
                dao.get(id)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    suspend fun delete(recording: Recording) {
        withContext(Dispatchers.IO) {
            // The recording's file is removed before its database row. A missing file is skipped,
            // and the row is deleted either way.
            val file = File(recording.path)
            if (file.exists())
                file.delete()
            dao.delete(recording)
        }
    }
}
