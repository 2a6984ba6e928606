/*
 * Runs a prepared single-value query once and reports whether its first column is non-zero,
 * returning false when the cursor has no row.
 */
package app.channel;

import android.database.Cursor;

import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

public final class FavoriteCountCall implements Callable {
    public final FavoriteDaoImpl dao;
    public final RoomSQLiteQuery query;

    public FavoriteCountCall(FavoriteDaoImpl fav, RoomSQLiteQuery rsq) {
         super();
         this.dao = fav;
         this.query = rsq;
    }

    @Override
    public final Object call() {
        RoomDatabase database = this.dao.database;
        RoomSQLiteQuery query = this.query;
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() ? Boolean.valueOf(cursor.getInt(0) != 0) : Boolean.FALSE;
        } finally {
            // The query is released together with the cursor, so each call needs a freshly
            // acquired query.
            cursor.close();
            query.release();
        }
    }
}
