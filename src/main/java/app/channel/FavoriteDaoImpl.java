/*
 * Implements the favorite DAO on a Room database. Writes go through an insert-or-replace adapter
 * and a delete adapter. Reads acquire a RoomSQLiteQuery, bind its arguments and read the cursor
 * inside a Callable. One-shot reads run through CoroutinesRoom.execute and release their query in
 * finally, while observeFavorites hands its query to a flow that re-runs it whenever any of the
 * four joined tables changes. Every query here filters out rows whose removed column is non-zero,
 * except the updated-after read.
 */
package app.channel;

import kotlinx.coroutines.flow.Flow;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.welbera.dataprovider.models.Favorite;

import app.converters.DateConverter;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class FavoriteDaoImpl extends FavoriteDao {
    public final RoomDatabase database;
    public final DateConverter dateConverter = new DateConverter();
    public final EntityInsertionAdapter insertAdapter;
    public final DeleteAdapter deleteAdapter;

    public FavoriteDaoImpl(RoomDatabase roomDatabase) {
         super(roomDatabase);
         this.database = roomDatabase;
         // Columns are bound in the order of the column list in createQuery, positions 1 to 6.
         // When the converter returns null for a date, SQL NULL is bound instead.
         this.insertAdapter = new EntityInsertionAdapter<Favorite>(database) {
            @Override
            public final void bind(SupportSQLiteStatement sqliteStatement, Favorite favorite) {
                sqliteStatement.bindString(1, favorite.getType());
                sqliteStatement.bindLong(2, (long)favorite.getReference());
                Long timestamp = DateConverter.dateToMillis(favorite.getCreatedAt());
                if (timestamp == null) {
                    sqliteStatement.bindNull(3);
                } else {
                    sqliteStatement.bindLong(3, timestamp);
                }

                timestamp = DateConverter.dateToMillis(favorite.getUpdatedAt());
                if (timestamp == null) {
                    sqliteStatement.bindNull(4);
                } else {
                    sqliteStatement.bindLong(4, timestamp);
                }

                sqliteStatement.bindLong(5, (long)favorite.getOrder());
                sqliteStatement.bindLong(6, (long)favorite.getRemoved());
            }

            @Override
            public final String createQuery() {
                // With OR REPLACE, a row that collides on a unique or primary key is deleted and
                // the new one stored. Re-adding an existing favorite therefore overwrites its
                // dates, order and removed flag instead of failing.
                return "INSERT OR REPLACE INTO `Favorite` (`type`,`reference`,`createdAt`,`updatedAt`,`order`,`removed`) VALUES (?,?,?,?,?,?)";
            }
        };
         this.deleteAdapter = new DeleteAdapter(roomDatabase);
         // The update adapter is built but never stored, so this class never uses it.
         new EntityDeletionOrUpdateAdapter<Favorite>(roomDatabase) {
            @Override
            public final void bind(SupportSQLiteStatement sqliteStatement, Favorite favorite) {
                // Positions 7 and 8 repeat type and reference for the WHERE clause, so the row is
                // located by its current key before its columns are overwritten.
                sqliteStatement.bindString(1, favorite.getType());
                sqliteStatement.bindLong(2, (long)favorite.getReference());
                Long timestamp = DateConverter.dateToMillis(favorite.getCreatedAt());
                if (timestamp == null) {
                    sqliteStatement.bindNull(3);
                } else {
                    sqliteStatement.bindLong(3, timestamp);
                }

                timestamp = DateConverter.dateToMillis(favorite.getUpdatedAt());
                if (timestamp == null) {
                    sqliteStatement.bindNull(4);
                } else {
                    sqliteStatement.bindLong(4, timestamp);
                }

                sqliteStatement.bindLong(5, (long)favorite.getOrder());
                sqliteStatement.bindLong(6, (long)favorite.getRemoved());
                sqliteStatement.bindString(7, favorite.getType());
                sqliteStatement.bindLong(8, (long)favorite.getReference());
            }

            @Override
            public final String createQuery() {
                return "UPDATE OR ABORT `Favorite` SET `type` = ?,`reference` = ?,`createdAt` = ?,`updatedAt` = ?,`order` = ?,`removed` = ? WHERE `type` = ? AND `reference` = ?";
            }
        };
    }

    @Override
    public Object countFavorite(int reference, String type, Continuation continuation) {
        // Counts only rows with removed=0, binding type first and reference second to match the
        // WHERE clause. FavoriteCountCall turns the count into a Boolean: 0 gives false and any
        // match gives true.
        RoomSQLiteQuery rsq = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM Favorite WHERE type=? AND reference=? AND removed=0", 2);
        rsq.bindString(1, type);
        rsq.bindLong(2, reference);
        // The false flag runs the read outside a transaction, and the CancellationSignal lets
        // cancelling the coroutine interrupt the query.
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), new FavoriteCountCall(this, rsq), continuation);
    }

    @Override
    public Flow observeFavorites() {
        // Each branch of the union joins favorites of one type to that type's own table and
        // aliases its display name and image as title and icon, so every branch yields the same
        // columns. UNION also drops exact duplicate rows. Rows are sorted by the quoted order
        // column across all types; orders 1 (series), 2 (live) and 3 (movie) come out in that
        // sequence.
        RoomSQLiteQuery rsq = RoomSQLiteQuery.acquire("\n            " +
                "SELECT * FROM\n            " +
                "(SELECT F.*,C.name AS title,C.streamIcon AS icon from Favorite F JOIN Channel C ON F.reference=C.streamId WHERE F.type='live' AND removed=0\n            " +
                "UNION\n            " +
                "SELECT F.*,M.name AS title,M.streamIcon AS icon from Favorite F JOIN Movie M ON F.reference=M.streamId WHERE F.type='movie' AND removed = 0\n            " +
                "UNION\n            " +
                "SELECT F.*,S.name AS title,S.cover AS icon from Favorite F JOIN Series S ON F.reference=S.seriesId WHERE F.type='series' AND removed=0)\n            " +
                "ORDER BY `order`\n    ", 0);
        // The array lists every table the query reads, so a change to any of them re-runs the
        // query and emits a fresh list. The query is not released per run but by
        // FavoriteWithDataCall's finalize.
        return CoroutinesRoom.createFlow(database, false, new String[] {"Favorite", "Channel", "Movie", "Series"}, new FavoriteWithDataCall(this, rsq, 0));
    }

    @Override
    public Object getMaxOrder(String type, Continuation continuation) {
        // COALESCE turns the NULL that MAX gives over no rows into 0. For example, active orders
        // 1, 4 and 2 yield 4, and a type with no active favorites yields 0.
        RoomSQLiteQuery rsq = RoomSQLiteQuery.acquire("SELECT COALESCE(MAX(`order`),0) FROM Favorite WHERE type=? AND removed=0", 1);
        rsq.bindString(1, type);
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), new Callable<Object>() {
            @Override
            public Object call() {
                Cursor cursor = DBUtil.query(database, rsq, false, null);
                try {
                    // The fallback of 0 applies only to a cursor with no row, yet an aggregate
                    // without GROUP BY always returns exactly one row.
                    return cursor.moveToFirst() ? Integer.valueOf(cursor.getInt(0)) : Integer.valueOf(0);
                } finally {
                    cursor.close();
                    rsq.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(Favorite favorite, Continuation continuation) {
        // true runs the callable inside a transaction; the insert, bulk insert and delete all pass
        // it.
        return CoroutinesRoom.execute(database, true, new FavoriteInsertCall(this, favorite, 1), continuation);
    }

    @Override
    public Object insertAll(List items, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new BulkInsertCall(this, items, 1), continuation);
    }

    @Override
    public Object delete(Favorite favorite, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, DaoStatements.deleteOne(database, deleteAdapter, favorite), continuation);
    }

    @Override
    public Object getFavoritesUpdatedAfter(long date, Continuation continuation) {
        // The comparison is strict: with date 1000, a row updated at exactly 1000 is skipped and
        // one at 1001 is returned. Rows with a non-zero removed value are included.
        RoomSQLiteQuery rsq = RoomSQLiteQuery.acquire("SELECT * FROM Favorite WHERE updatedAt > ?", 1);
        rsq.bindLong(1, date);
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), new Callable<Object>() {
            @Override
            public Object call() {
                Cursor cursor = DBUtil.query(database, rsq, false, null);
                ArrayList list;
                try {
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int referenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reference");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
                    int orderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "order");
                    int removedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "removed");
                    list = new ArrayList(cursor.getCount());

                    while (cursor.moveToNext()) {
                        String type = cursor.getString(typeIndex);
                        int reference = cursor.getInt(referenceIndex);
                        Long createdAt = cursor.isNull(createdAtIndex) ? null : Long.valueOf(cursor.getLong(createdAtIndex));
                        Date createdDate = DateConverter.millisToDate(createdAt);
                        // createdAt and updatedAt are required. If either converts to null, the
                        // whole read throws and no partial list is returned.
                        if (createdDate == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }

                        Long updatedAt = cursor.isNull(updatedAtIndex) ? null : Long.valueOf(cursor.getLong(updatedAtIndex));
                        Date updatedDate = DateConverter.millisToDate(updatedAt);
                        if (updatedDate == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }

                        list.add(new Favorite(type, reference, createdDate, updatedDate, cursor.getInt(orderIndex), cursor.getInt(removedIndex)));
                    }
                } finally {
                    // The cursor is closed first, then the query is released, so each call of this
                    // method acquires its own query.
                    cursor.close();
                    rsq.release();
                }

                return list;
            }
        }, continuation);
    }
}
