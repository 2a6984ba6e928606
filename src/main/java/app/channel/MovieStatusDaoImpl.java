package app.channel;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.welbera.dataprovider.models.MovieStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import app.converters.DateConverter;
import app.coroutines.Continuation;
import app.db.ColumnIndexUtil;
import app.db.DbUtil;
import app.sqlite.SqliteStatement;

/**
 * Room implementation; each query binds its argument, runs off the caller and releases its
 * statement in finally.
 */
public final class MovieStatusDaoImpl extends MovieStatusDao {
    public final androidx.room.s_2 database;

    public final androidx.room.l_2 insertionAdapter;

    public final DateConverter converters = new DateConverter();

    public MovieStatusDaoImpl(final androidx.room.s_2 database) {
        this.database = database;
        this.insertionAdapter = new androidx.room.l_2(database) {
            @Override
            public final void bind(SqliteStatement stmt, Object entity) {
                MovieStatus status = (MovieStatus) entity;
                // Status is bound without a null check, so a null status is not handled here.
                stmt.bindLong(1, status.getMovieId());
                stmt.bindString(2, status.getStatus());
                stmt.bindLong(3, status.getPosition());
                // Dates are stored as epoch longs; a null date binds SQL NULL.
                Long longValue = DateConverter
                        .toTimestamp(status.getCreatedAt());
                if (longValue == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, longValue.longValue());
                }
                Long longValue2 = DateConverter
                        .toTimestamp(status.getUpdatedAt());
                if (longValue2 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, longValue2.longValue());
                }
            }

            @Override
            public final String createQuery() {
                // OR REPLACE means a second status for the same movieId replaces the first.
                return "INSERT OR REPLACE INTO `MovieStatus` (`movieId`,`status`,`position`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?)";
            }
        };
        new MovieStatusDeleteAdapter(database);
        new androidx.room.k(database) {
            @Override
            public final void bind(SqliteStatement stmt, Object entity) {
                MovieStatus status = (MovieStatus) entity;
                stmt.bindLong(1, status.getMovieId());
                stmt.bindString(2, status.getStatus());
                stmt.bindLong(3, status.getPosition());
                Long longValue = DateConverter
                        .toTimestamp(status.getCreatedAt());
                if (longValue == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, longValue.longValue());
                }
                Long longValue2 = DateConverter
                        .toTimestamp(status.getUpdatedAt());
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

    @Override
    public final Object insert(Continuation continuation, Object entity) {
        MovieStatus status = (MovieStatus) entity;

        // The trailing number picks the operation that the task runs.
        EntityTask call = new EntityTask(this, status, 1);
        return androidx.room.g_2.c(database, call, continuation);
    }

    @Override
    public final Object insertAll(List entities, Continuation continuation) {
        EntityListTask call = new EntityListTask(this, entities, 2);
        return androidx.room.g_2.c(database, call, continuation);
    }

    @Override
    public final Object getStatus(int movieId, Continuation<? super MovieStatus> continuation) {
        final TreeMap<Integer, androidx.room.w> queryPool = androidx.room.w.p;
        // One argument slot; the statement is taken from a shared pool and returned by g().
        final androidx.room.w query = androidx.room.w.a_2.a(1, "SELECT * FROM MovieStatus WHERE movieId=?");
        query.V(1, movieId);
        // Lets coroutine cancellation abort the running query.
        final CancellationSignal cancellationSignal = new CancellationSignal();


        Callable<MovieStatus> callable = new Callable<MovieStatus>() {
            public MovieStatus call() {
                MovieStatus movieStatus = null;
                Cursor cursor = DbUtil.query(database, query);
                try {
                    int movieIdIndex = ColumnIndexUtil.getColumnIndex(cursor, "movieId");
                    int statusIndex = ColumnIndexUtil.getColumnIndex(cursor, "status");
                    int positionIndex = ColumnIndexUtil.getColumnIndex(cursor, "position");
                    int createdAtIndex = ColumnIndexUtil.getColumnIndex(cursor, "createdAt");
                    int updatedAtIndex = ColumnIndexUtil.getColumnIndex(cursor, "updatedAt");
                    // Only the first row is read; no row gives a null result.
                    if (cursor.moveToFirst()) {
                        MovieStatus loadedStatus = new MovieStatus(cursor.getInt(movieIdIndex));
                        loadedStatus.setStatus(cursor.getString(statusIndex));
                        loadedStatus.setPosition(cursor.getLong(positionIndex));
                        Long updatedAtValue = null;
                        Long createdAtValue = cursor.isNull(createdAtIndex) ? null : Long.valueOf(cursor.getLong(createdAtIndex));
                        converters.getClass();
                        Date createdAt = DateConverter
                                .toDate(createdAtValue);
                        // A row with a null createdAt or updatedAt throws instead of returning a
                        // partial status.
                        if (createdAt != null) {
                            loadedStatus.setCreatedAt(createdAt);
                            if (!cursor.isNull(updatedAtIndex)) {
                                updatedAtValue = Long.valueOf(cursor.getLong(updatedAtIndex));
                            }
                            Date updatedAt = DateConverter
                                    .toDate(updatedAtValue);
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
                    // Closes the cursor and releases the pooled statement even when the row
                    // throws.
                    cursor.close();
                    query.g();
                }
            }
        };
        return androidx.room.g_2.b(database, cancellationSignal, callable, continuation);
    }

    @Override
    public final Object getStatusesUpdatedAfter(long timestampMillis, Continuation<? super List<MovieStatus>> continuation) {
        final TreeMap<Integer, androidx.room.w> queryPool = androidx.room.w.p;
        final androidx.room.w query = androidx.room.w.a_2.a(1, "SELECT * FROM MovieStatus WHERE updatedAt > ?");
        query.V(1, timestampMillis);
        CancellationSignal cancellationSignal = new CancellationSignal();

        Callable<List<MovieStatus>> callable = new Callable<List<MovieStatus>>() {
            public List<MovieStatus> call() {
                Cursor cursor = DbUtil.query(database, query);
                try {
                    int movieIdIndex = ColumnIndexUtil.getColumnIndex(cursor, "movieId");
                    int statusIndex = ColumnIndexUtil.getColumnIndex(cursor, "status");
                    int positionIndex = ColumnIndexUtil.getColumnIndex(cursor, "position");
                    int createdAtIndex = ColumnIndexUtil.getColumnIndex(cursor, "createdAt");
                    int updatedAtIndex = ColumnIndexUtil.getColumnIndex(cursor, "updatedAt");
                    // A single row with a null date fails the whole list, not just that row.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        MovieStatus movieStatus = new MovieStatus(cursor.getInt(movieIdIndex));
                        movieStatus.setStatus(cursor.getString(statusIndex));
                        movieStatus.setPosition(cursor.getLong(positionIndex));
                        Long updatedAtValue = null;
                        Long createdAtValue = cursor.isNull(createdAtIndex) ? null : Long.valueOf(cursor.getLong(createdAtIndex));
                        converters.getClass();
                        Date createdAt = DateConverter
                                .toDate(createdAtValue);
                        if (createdAt != null) {
                            movieStatus.setCreatedAt(createdAt);
                            if (!cursor.isNull(updatedAtIndex)) {
                                updatedAtValue = Long.valueOf(cursor.getLong(updatedAtIndex));
                            }
                            Date updatedAt = DateConverter
                                    .toDate(updatedAtValue);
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
                    query.g();
                }
            }
        };
        return androidx.room.g_2.b(database, cancellationSignal, callable, continuation);
    }
}
