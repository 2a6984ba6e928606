/*
 * Runs the Recording table's SQL on a RoomDatabase. Writes go through explicit transactions, and
 * single-row statements are compiled once and reused through acquire and release. Every read turns
 * its cursor into Recording objects with the shared rows helper. get answers one row. all and
 * getCompleted give paging code live sources, ordered newest start first, which Room invalidates
 * when the Recording table changes.
 */
package com.welbera.recording.db;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.paging.PagingSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import sqlutil.PlaceholderUtil;

/**
 * Implementation of RecordingDao (written by hand in the form Room generates). Every method
 * blocks, so callers run it off the main thread.
 */
public final class RecordingDaoImpl implements RecordingDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<Recording> insertAdapter;
    private final EntityDeletionOrUpdateAdapter<Recording> deleteAdapter;
    private final SharedSQLiteStatement deleteById;
    private final SharedSQLiteStatement updateStatus;

    public RecordingDaoImpl(RoomDatabase database) {
        this.database = database;
        // INSERT OR REPLACE: inserting a recording whose id already exists overwrites that row
        // instead of failing.
        this.insertAdapter = new EntityInsertionAdapter<Recording>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Recording` (`id`,`title`,`url`,`path`,`duration`,`startTime`,`status`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Recording recording) {
                // Binding indexes 1 to 7 follow the column list of the query above, and each value
                // is bound non-null to match the table's NOT NULL columns.
                statement.bindLong(1, recording.getId());
                statement.bindString(2, recording.getTitle());
                statement.bindString(3, recording.getUrl());
                statement.bindString(4, recording.getPath());
                statement.bindLong(5, recording.getDuration());
                statement.bindLong(6, recording.getStartTime());
                statement.bindString(7, recording.getStatus());
            }
        };
        // Deletes by primary key alone; the other fields of the passed recording are ignored.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Recording>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Recording` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Recording recording) {
                statement.bindLong(1, recording.getId());
            }
        };
        this.deleteById = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Recording WHERE id=?";
            }
        };
        this.updateStatus = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE Recording SET status=? WHERE id=?";
            }
        };
    }

    /**
     * Column indexes are looked up once by name and throw if a column is absent. Rows are then
     * read from the cursor's current position onward, so a fresh cursor yields all its rows and an
     * empty one yields an empty list.
     */
    static List<Recording> rows(Cursor cursor) {
        int idx_id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int idx_title = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        int idx_url = CursorUtil.getColumnIndexOrThrow(cursor, "url");
        int idx_path = CursorUtil.getColumnIndexOrThrow(cursor, "path");
        int idx_duration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
        int idx_startTime = CursorUtil.getColumnIndexOrThrow(cursor, "startTime");
        int idx_status = CursorUtil.getColumnIndexOrThrow(cursor, "status");
        List<Recording> list = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            list.add(new Recording(cursor.getInt(idx_id), cursor.getString(idx_title), cursor.getString(idx_url), cursor.getString(idx_path),
                    cursor.getLong(idx_duration), cursor.getLong(idx_startTime), cursor.getString(idx_status)));
        }
        return list;
    }

    private void update(SupportSQLiteStatement statement) {
        // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction in
        // the finally block rolls the change back.
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long insert(Recording recording) {
        // Room's guard that this blocking call is not made inside a suspending (coroutine)
        // transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // id is the rowid, so the returned value is the recording's own id: inserting id 57
            // returns 57.
            long id = insertAdapter.insertAndReturnId(recording);
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Recording get(int id) {
        database.assertNotSuspendingTransaction();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Recording WHERE id=?", 1);
        query.bindLong(1, id);
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            List<Recording> list = rows(cursor);
            // id is the primary key, so the query gives zero or one row. Zero throws rather than
            // returning null, because the Kotlin return type is non-null.
            if (list.isEmpty()) {
                throw new IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <Recording>.");
            }
            return list.get(0);
        } finally {
            // Closed and released in finally, so the cursor and the pooled query are returned even
            // when the empty case throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public void delete(Recording recording) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deleteAdapter.handle(recording);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(int id) {
        database.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement. release in finally returns it for the
        // next caller even if the delete fails.
        SupportSQLiteStatement statement = deleteById.acquire();
        statement.bindLong(1, id);
        try {
            update(statement);
        } finally {
            deleteById.release(statement);
        }
    }

    @Override
    public void updateStatus(int id, String status) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = updateStatus.acquire();
        statement.bindString(1, status);
        statement.bindLong(2, id);
        try {
            update(statement);
        } finally {
            updateStatus.release(statement);
        }
    }

    @Override
    public void updateStatus(long[] ids, String status) {
        database.assertNotSuspendingTransaction();
        // The IN list depends on how many ids there are, so this statement is compiled per call
        // rather than shared.
        StringBuilder sql = new StringBuilder("UPDATE Recording SET status=? WHERE id IN (");
        PlaceholderUtil.appendPlaceholders(ids.length, sql);
        sql.append(")");
        SupportSQLiteStatement statement = database.compileStatement(sql.toString());
        statement.bindString(1, status);
        // Placeholder 1 holds the status, so the ids start at 2: for ids {4, 9}, 4 binds to 2 and
        // 9 binds to 3.
        for (int i = 0; i < ids.length; i++) {
            statement.bindLong(i + 2, ids[i]);
        }
        update(statement);
    }

    @Override
    public PagingSource<Integer, Recording> all() {
        // The source re-runs this query with a limit and offset for each page. It is invalidated
        // when the Recording table changes, so the list follows inserts and status updates.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Recording ORDER BY startTime DESC", 0);
        return new LimitOffsetPagingSource<Recording>(query, database, "Recording") {
            @Override
            protected List<Recording> convertRows(Cursor cursor) {
                return rows(cursor);
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, Recording> getCompleted() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Recording WHERE status='completed' ORDER BY startTime DESC", 0);
        return new DataSource.Factory<Integer, Recording>() {
            @Override
            public DataSource<Integer, Recording> create() {
                // Each create() builds a new data source over the same query, outside a
                // transaction (false) and with a table observer (true). A Recording change
                // therefore invalidates it, and the factory supplies the replacement.
                return new LimitOffsetDataSource<Recording>(database, query, false, true, "Recording") {
                    @Override
                    protected List<Recording> convertRows(Cursor cursor) {
                        return rows(cursor);
                    }
                };
            }
        };
    }
}
