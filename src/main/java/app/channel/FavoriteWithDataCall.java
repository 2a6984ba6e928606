/*
 * Callable with two jobs picked by kind. One reads favorites together with a title and icon from a
 * prepared query. The other inserts one movie status in a transaction and returns its row id. The
 * read job keeps its query across calls so it can run repeatedly, as under the flow built by
 * observeFavorites, and releases it only on finalization.
 */
package app.channel;

import android.database.Cursor;

import com.welbera.dataprovider.models.Favorite;
import com.welbera.dataprovider.models.FavoriteWithData;
import com.welbera.dataprovider.models.MovieStatus;

import app.converters.DateConverter;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

public final class FavoriteWithDataCall implements Callable {
    public final BaseDao owner;
    public final Object argument;
    // 0 reads favorites with title and icon, 1 inserts a movie status
    public final int kind;

    /**
     * kind 0 expects a FavoriteDaoImpl owner and a RoomSQLiteQuery argument. Any other kind
     * expects a MovieStatusDaoImpl owner and a MovieStatus argument.
     */
    public FavoriteWithDataCall(BaseDao owner, Object argument, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                FavoriteDaoImpl fdi = (FavoriteDaoImpl) this.owner;
                RoomDatabase database = fdi.database;
                Cursor cursor = DBUtil.query(database, (RoomSQLiteQuery) this.argument, false, null);

                ArrayList list;
                try {
                    // All eight columns are required, including the title and icon aliases from
                    // the joined query; a query without them throws here.
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int referenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reference");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
                    int orderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "order");
                    int removedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "removed");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int iconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
                    list = new ArrayList(cursor.getCount());

                    while (cursor.moveToNext()) {
                        // title and icon are read without isNull checks and passed to the
                        // FavoriteWithData constructor. The inherited Favorite fields are then
                        // filled through setters.
                        String title = cursor.getString(titleIndex);
                        String icon = cursor.getString(iconIndex);
                        Favorite favorite = new FavoriteWithData(title, icon);
                        favorite.setType(cursor.getString(typeIndex));
                        favorite.setReference(cursor.getInt(referenceIndex));
                        Long createdAt = cursor.isNull(createdAtIndex) ? null : Long.valueOf(cursor.getLong(createdAtIndex));
                        Date createdDate = DateConverter.millisToDate(createdAt);
                        // A row whose createdAt or updatedAt converts to null aborts the whole
                        // read with IllegalStateException; the cursor is still closed in finally.
                        if (createdDate == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }

                        favorite.setCreatedAt(createdDate);
                        Long updatedAt = cursor.isNull(updatedAtIndex) ? null : Long.valueOf(cursor.getLong(updatedAtIndex));
                        Date updatedDate = DateConverter.millisToDate(updatedAt);
                        if (updatedDate == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }

                        favorite.setUpdatedAt(updatedDate);
                        favorite.setOrder(cursor.getInt(orderIndex));
                        favorite.setRemoved(cursor.getInt(removedIndex));
                        list.add(favorite);
                    }
                } finally {
                    cursor.close();
                }

                return list;
            }
            // Every kind other than 0 takes this path. If insertAndReturnId throws,
            // setTransactionSuccessful is skipped, the transaction rolls back and the exception
            // propagates, so id is returned only after a committed insert.
            default: {
                MovieStatusDaoImpl ms = (MovieStatusDaoImpl) this.owner;
                RoomDatabase database = ms.database;
                database.beginTransaction();
                Long id;
                try {
                    id = ms.insertionAdapter.insertAndReturnId((MovieStatus) this.argument);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return id;
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Only kind 0 holds a query to release; the insert kind defers to the superclass.
        switch (this.kind) {
            case 0:
                ((RoomSQLiteQuery) this.argument).release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
