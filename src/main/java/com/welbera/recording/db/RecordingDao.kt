package com.welbera.recording.db

import androidx.paging.DataSource
import androidx.paging.PagingSource

/** Recording rows; callers run these off the main thread. */
interface RecordingDao {
    /** Inserts or replaces the row and returns its id. */
    fun insert(recording: Recording): Long

    /** Throws when there is no row with this id. */
    fun get(id: Int): Recording

    fun delete(recording: Recording)

    /**
     * Removes the row with this id; a missing id changes nothing and raises no error.
     */
    fun delete(id: Int)

    fun updateStatus(id: Int, status: String)

    /**
     * Sets the same status on all given ids in one statement.
     */
    fun updateStatus(ids: LongArray, status: String)

    /** Every recording, newest start first. */
    fun all(): PagingSource<Int, Recording>

    /**
     * Only rows with status completed, newest start first.
     */
    fun getCompleted(): DataSource.Factory<Int, Recording>
}
