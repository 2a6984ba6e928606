/*
 * Wraps three unrelated database jobs in one Callable, and the kind code picks which DAO the owner
 * is cast to and what the input holds. The two insert kinds run the owner's insert adapter over a
 * collection inside a transaction and return Unit. Kind 0 runs a prepared query through DBUtil and
 * turns each row into a Category. For kind 0 the query is not released after a run, only in
 * finalize, so the same bound statement can run again each time a Flow re-queries.
 */
package app.channel;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.welbera.dataprovider.models.Category;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.Callable;

/**
 * Kind 1 bulk-inserts favorites, kind 0 maps categories, and any other kind bulk-inserts history
 * rows.
 */
public final class BulkInsertCall implements Callable<Object> {

    // Instance fields
    public final int kind;
    /**
     * Must be the DAO matching kind: FavoriteDaoImpl for 1, CategoryDaoImpl for 0 and
     * HistoryDaoImpl otherwise, or the cast in call throws ClassCastException.
     */
    public final BaseDao ownerDao;
    /**
     * A Collection of entities for the insert kinds, and a bound RoomSQLiteQuery for kind 0.
     */
    public final Object inputData;

    // Constructor
    public BulkInsertCall(BaseDao owner, Object data, int typeCode) {
        this.kind = typeCode;
        this.ownerDao = owner;
        this.inputData = data;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 1: {
                FavoriteDaoImpl daoImpl = (FavoriteDaoImpl) this.ownerDao;
                RoomDatabase database = daoImpl.database;
                // The insert runs between begin and end. If it throws, setTransactionSuccessful is
                // skipped and endTransaction rolls the whole batch back, so no part of the list is
                // written.
                database.beginTransaction();
                try {
                    daoImpl.insertAdapter.insert((Collection) this.inputData);
                    database.setTransactionSuccessful();
                    // Returns Kotlin's Unit so the insert has a non-null result for its caller.
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            case 0: {
                CategoryDaoImpl daoImpl2 = (CategoryDaoImpl) this.ownerDao;
                // The false argument tells DBUtil not to copy the cursor, and null passes no
                // CancellationSignal. The cursor is read directly and closed below.
                Cursor cursor = DBUtil.query(daoImpl2.database, (RoomSQLiteQuery) this.inputData, false, null);
                try {
                    // Columns are found by name, so the query may return them in any order. A
                    // missing column makes getColumnIndexOrThrow throw before any row is read.
                    int idx_id = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
                    int idx_name = CursorUtil.getColumnIndexOrThrow(cursor, "categoryName");
                    int idx_parent = CursorUtil.getColumnIndexOrThrow(cursor, "parentId");
                    int idx_locked = CursorUtil.getColumnIndexOrThrow(cursor, "locked");
                    int idx_type = CursorUtil.getColumnIndexOrThrow(cursor, "categoryType");
                    int idx_order = CursorUtil.getColumnIndexOrThrow(cursor, "categoryOrder");
                    ArrayList results = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // The constructor takes id, parent, order, name, type, locked, which is
                        // not the lookup order above. locked is stored as an integer, so 1 gives
                        // true and 0 gives false.
                        results.add(new Category(
                                cursor.getInt(idx_id),
                                cursor.getInt(idx_parent),
                                cursor.getInt(idx_order),
                                cursor.getString(idx_name),
                                cursor.getString(idx_type),
                                cursor.getInt(idx_locked) != 0
                        ));
                    }
                    return results;
                } finally {
                    // Only the cursor is closed here. The query stays acquired for the next run
                    // and is released in finalize.
                    cursor.close();
                }
            }
            default: {
                HistoryDaoImpl daoImpl3 = (HistoryDaoImpl) this.ownerDao;
                RoomDatabase database2 = daoImpl3.database;
                database2.beginTransaction();
                try {
                    daoImpl3.insertAdapter.insert((Collection) this.inputData);
                    database2.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database2.endTransaction();
                }
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Kind 0 returns its query to Room's pool instead of calling super.finalize, and the
        // insert kinds hold no query.
        if (this.kind != 0) {
            super.finalize();
        } else {
            ((RoomSQLiteQuery) this.inputData).release();
        }
    }
}
