/*
 * Implements MovieStatusDao against a RoomDatabase. Writes go through CoroutinesRoom.execute
 * inside a transaction, using callables or the delete adapter built in the constructor. Reads
 * acquire a pooled RoomSQLiteQuery and run a Callable that turns each cursor row into a
 * MovieStatus, converting the two date columns with DateConverter. Each read closes its cursor and
 * releases its pooled query in a finally block, so every callable is meant for a single run.
 */
package app.channel;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.welbera.dataprovider.models.MovieStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import app.converters.DateConverter;
import kotlin.coroutines.Continuation;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MovieStatusDaoImpl extends MovieStatusDao {
    /**
     * Shared by every method; all statements and transactions run against this database.
     */
    public final RoomDatabase database;

    /**
     * Binds a MovieStatus into an INSERT OR REPLACE over all five columns.
     */
    public final EntityInsertionAdapter insertionAdapter;

    /**
     * Deletes by movieId; delete() hands it to DaoStatements.deleteOne.
     */
    public final MovieStatusDeleteAdapter deleteAdapter;

    public final DateConverter converters = new DateConverter();

    public MovieStatusDaoImpl(final RoomDatabase database) {
        super(database);
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public final void bind(SupportSQLiteStatement stmt, Object entity) {
                MovieStatus status = (MovieStatus) entity;
                // Positions 1 to 5 follow the column order in createQuery: movieId, status,
                // position, createdAt, updatedAt.
                stmt.bindLong(1, status.getMovieId());
                stmt.bindString(2, status.getStatus());
                stmt.bindLong(3, status.getPosition());
                // A date is stored as the Long that dateToMillis returns, and a null result is
                // written as SQL NULL rather than failing the bind.
                Long longValue = DateConverter
                        .dateToMillis(status.getCreatedAt());
                if (longValue == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, longValue.longValue());
                }
                Long longValue2 = DateConverter
                        .dateToMillis(status.getUpdatedAt());
                if (longValue2 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, longValue2.longValue());
                }
            }

            @Override
            public final String createQuery() {
                // With OR REPLACE, a row that conflicts on a key or unique constraint is deleted
                // and this one inserted, so writing the same status again overwrites it instead of
                // failing.
                return "INSERT OR REPLACE INTO `MovieStatus` (`movieId`,`status`,`position`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?)";
            }
        };
        // Used by delete(); the row to remove is found by movieId only.
        this.deleteAdapter = new MovieStatusDeleteAdapter(database);
        new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public final void bind(SupportSQLiteStatement stmt, Object entity) {
                MovieStatus status = (MovieStatus) entity;
                stmt.bindLong(1, status.getMovieId());
                stmt.bindString(2, status.getStatus());
                stmt.bindLong(3, status.getPosition());
                Long longValue = DateConverter
                        .dateToMillis(status.getCreatedAt());
                if (longValue == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, longValue.longValue());
                }
                Long longValue2 = DateConverter
                        .dateToMillis(status.getUpdatedAt());
                if (longValue2 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, longValue2.longValue());
                }
                stmt.bindLong(6, status.getMovieId());
            }

            @Override
            public final String createQuery() {
                return "UPDATE OR ABORT `MovieStatus` SET `movieId` = ?,`status` = ?,`position` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `movieId` = ?";
            }
        };
    }

    /**
     * Single insert: the work is wrapped in FavoriteWithDataCall with this DAO, the status and the
     * value 1, and CoroutinesRoom runs it inside a transaction (true).
     */
    @Override
    public final Object insert(MovieStatus status, Continuation continuation) {
        FavoriteWithDataCall call = new FavoriteWithDataCall(this, status, 1);
        return CoroutinesRoom.execute(database, true, call, continuation);
    }

    /**
     * Bulk insert through UnlockedCategoryQuery with the value 2 and the list, also run in a
     * transaction, so all rows written by that call commit or roll back together.
     */
    @Override
    public final Object insertAll(List entities, Continuation continuation) {
        UnlockedCategoryQuery call = new UnlockedCategoryQuery(this, 2, entities);
        return CoroutinesRoom.execute(database, true, call, continuation);
    }

    @Override
    public final Object delete(MovieStatus status, Continuation continuation) {
        // The delete callable comes from DaoStatements.deleteOne with the database, the delete
        // adapter and the entity, and it also runs in a transaction.
        return CoroutinesRoom.execute(database, true, DaoStatements.deleteOne(database, deleteAdapter, status), continuation);
    }

    /**
     * Reads the single status for movieId; when no row matches, null is returned through execute
     * rather than an exception being thrown.
     */
    @Override
    public final Object getStatus(int movieId, Continuation<? super MovieStatus> continuation) {
        final TreeMap<Integer, RoomSQLiteQuery> queryPool = RoomSQLiteQuery.queryPool;
        // One argument slot; the statement is taken from a shared pool and returned by release().
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM MovieStatus WHERE movieId=?", 1);
        query.bindLong(1, movieId);
        // Passed to execute, which ties it to the calling coroutine's cancellation.
        final CancellationSignal cancellationSignal = new CancellationSignal();


        Callable<MovieStatus> callable = new Callable<MovieStatus>() {
            public MovieStatus call() {
                MovieStatus movieStatus = null;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // Columns are looked up by name, so SELECT * may return them in any order.
                    int movieIdIndex = CursorUtil.getColumnIndex(cursor, "movieId");
                    int statusIndex = CursorUtil.getColumnIndex(cursor, "status");
                    int positionIndex = CursorUtil.getColumnIndex(cursor, "position");
                    int createdAtIndex = CursorUtil.getColumnIndex(cursor, "createdAt");
                    int updatedAtIndex = CursorUtil.getColumnIndex(cursor, "updatedAt");
                    // Only the first row is used; with no rows, movieStatus stays null.
                    if (cursor.moveToFirst()) {
                        // movieId goes through the constructor, and the other four fields are set
                        // afterward.
                        MovieStatus loadedStatus = new MovieStatus(cursor.getInt(movieIdIndex));
                        loadedStatus.setStatus(cursor.getString(statusIndex));
                        loadedStatus.setPosition(cursor.getLong(positionIndex));
                        Long updatedAtValue = null;
                        // isNull is checked first so that a SQL NULL reaches millisToDate as a
                        // null Long instead of as a number.
                        Long createdAtValue = cursor.isNull(createdAtIndex) ? null : Long.valueOf(cursor.getLong(createdAtIndex));
                        converters.getClass();
                        Date createdAt = DateConverter
                                .millisToDate(createdAtValue);
                        // Both dates are required: a null createdAt or updatedAt makes the whole
                        // call fail with IllegalStateException instead of returning a partial
                        // status.
                        if (createdAt != null) {
                            loadedStatus.setCreatedAt(createdAt);
                            if (!cursor.isNull(updatedAtIndex)) {
                                updatedAtValue = Long.valueOf(cursor.getLong(updatedAtIndex));
                            }
                            Date updatedAt = DateConverter
                                    .millisToDate(updatedAtValue);
                            if (updatedAt != null) {
                                loadedStatus.setUpdatedAt(updatedAt);
                                movieStatus = loadedStatus;
                            } else {
                                throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                            }
                        } else {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }
                    }
                    return movieStatus;
                } finally {
                    // Runs on success and on exception alike. Releasing returns the query to the
                    // shared pool, so this callable must not run a second time.
                    cursor.close();
                    query.release();
                }
            }
        };
        // This is a read, so it runs outside a transaction (false).
        return CoroutinesRoom.execute(database, false, cancellationSignal, callable, continuation);
    }

    /**
     * Lists every status whose updatedAt is strictly later than timestampMillis. For 1000, a row
     * at 1000 is left out and one at 1001 is included. Rows with NULL updatedAt never match,
     * because the comparison is not true for NULL.
     */
    @Override
    public final Object getStatusesUpdatedAfter(long timestampMillis, Continuation<? super List<MovieStatus>> continuation) {
        final TreeMap<Integer, RoomSQLiteQuery> queryPool = RoomSQLiteQuery.queryPool;
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM MovieStatus WHERE updatedAt > ?", 1);
        query.bindLong(1, timestampMillis);
        CancellationSignal cancellationSignal = new CancellationSignal();

        Callable<List<MovieStatus>> callable = new Callable<List<MovieStatus>>() {
            public List<MovieStatus> call() {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int movieIdIndex = CursorUtil.getColumnIndex(cursor, "movieId");
                    int statusIndex = CursorUtil.getColumnIndex(cursor, "status");
                    int positionIndex = CursorUtil.getColumnIndex(cursor, "position");
                    int createdAtIndex = CursorUtil.getColumnIndex(cursor, "createdAt");
                    int updatedAtIndex = CursorUtil.getColumnIndex(cursor, "updatedAt");
                    // Presized to the row count; with no matching rows the result is an empty
                    // list.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    // Rows are converted in cursor order; the query has no ORDER BY, so that order
                    // is whatever SQLite returns.
                    while (cursor.moveToNext()) {
                        MovieStatus movieStatus = new MovieStatus(cursor.getInt(movieIdIndex));
                        movieStatus.setStatus(cursor.getString(statusIndex));
                        movieStatus.setPosition(cursor.getLong(positionIndex));
                        Long updatedAtValue = null;
                        Long createdAtValue = cursor.isNull(createdAtIndex) ? null : Long.valueOf(cursor.getLong(createdAtIndex));
                        converters.getClass();
                        Date createdAt = DateConverter
                                .millisToDate(createdAtValue);
                        // A NULL createdAt, or a null date from the converter, aborts the whole
                        // read with IllegalStateException, and no partial list is returned.
                        if (createdAt != null) {
                            movieStatus.setCreatedAt(createdAt);
                            if (!cursor.isNull(updatedAtIndex)) {
                                updatedAtValue = Long.valueOf(cursor.getLong(updatedAtIndex));
                            }
                            Date updatedAt = DateConverter
                                    .millisToDate(updatedAtValue);
                            if (updatedAt != null) {
                                movieStatus.setUpdatedAt(updatedAt);
                                arrayList.add(movieStatus);
                            } else {
                                throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                            }
                        } else {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        };
        // Uses the same read path as getStatus: no transaction, and its own cancellation signal.
        return CoroutinesRoom.execute(database, false, cancellationSignal, callable, continuation);
    }
}
