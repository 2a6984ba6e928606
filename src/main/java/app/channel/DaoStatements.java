/*
 * Builds Callables that the hand-written DAOs pass to CoroutinesRoom. insertOne and deleteOne wrap
 * one adapter call between beginTransaction and endTransaction; if the call throws,
 * setTransactionSuccessful is skipped and the transaction rolls back. ids collects column 0 of
 * each row as an int. deleteIn compiles an IN delete sized to the list and runs it in a
 * transaction.
 */
package app.channel;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import sqlutil.PlaceholderUtil;

/**
 * Callables shared by the hand-written DAOs: one row written through an adapter in a
 * transaction, a list of ids from the first column, and a delete over a list of ids.
 */
final class DaoStatements {
    private DaoStatements() {
    }

    static <T> Callable<Long> insertOne(RoomDatabase database, EntityInsertionAdapter<T> adapter, T item) {
        return () -> {
            database.beginTransaction();
            try {
                // insertAndReturnId gives the new rowid, or -1 when the insert is not performed.
                long id = adapter.insertAndReturnId(item);
                database.setTransactionSuccessful();
                return id;
            } finally {
                database.endTransaction();
            }
        };
    }

    static <T> Callable<Unit> deleteOne(RoomDatabase database, EntityDeletionOrUpdateAdapter<T> adapter, T item) {
        return () -> {
            database.beginTransaction();
            try {
                // handle runs the adapter's own statement, whether a delete or an update, for the
                // item. The callable returns Unit because the Kotlin signature returns nothing.
                adapter.handle(item);
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        };
    }

    // Runs once: the query is released after its cursor.
    static Callable<List<Integer>> ids(RoomDatabase database, RoomSQLiteQuery query) {
        return () -> {
            Cursor cursor = DBUtil.query(database, query, false, null);
            try {
                List<Integer> list = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    // Column 0 is read as an int, so the query must select the id first, and a
                    // NULL there reads as 0.
                    list.add(cursor.getInt(0));
                }
                return list;
            } finally {
                cursor.close();
                query.release();
            }
        };
    }

    // sql ends with "IN (": one placeholder per id is appended.
    static Callable<Unit> deleteIn(RoomDatabase database, String sql, List<Integer> ids) {
        return () -> {
            StringBuilder builder = new StringBuilder(sql);
            PlaceholderUtil.appendPlaceholders(ids.size(), builder);
            builder.append(")");
            // The statement is compiled and bound before the transaction starts. For example, ids
            // [4, 9] give two placeholders, with 4 bound at position 1 and 9 at position 2.
            SupportSQLiteStatement statement = database.compileStatement(builder.toString());
            for (int i = 0; i < ids.size(); i++) {
                statement.bindLong(i + 1, ids.get(i));
            }
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        };
    }
}
