/*
 * A single Callable whose work depends on an int kind. Kind 1 queries categories; every other kind
 * inserts a collection in one transaction and returns Unit. The owner DAO must be the class the
 * kind expects, otherwise the casts throw ClassCastException. The input must be a RoomSQLiteQuery
 * for kind 1 and a Collection otherwise.
 */
package app.channel;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.welbera.dataprovider.models.Category;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Kind 1 maps Category rows for a flow (the query is released in finalize); kinds 2, 4 and 5
 * insert a batch of movie statuses, reminders or series statuses in one transaction.
 */
public final class UnlockedCategoryQuery implements Callable<Object> {
    /**
     * Cast to CategoryDaoImpl, MovieStatusDaoImpl, ReminderDaoImpl or SeriesStatusDaoImpl,
     * depending on the kind.
     */
    public final BaseDao ownerDao;
    public final int kind;
    public final Object inputData;

    public UnlockedCategoryQuery(BaseDao owner, int kind, Object data) {
        this.ownerDao = owner;
        this.kind = kind;
        this.inputData = data;
    }

    @Override
    public final Object call() {
        // Kind 1 returns from inside this block, so the insert path below handles only the other
        // kinds.
        if (this.kind == 1) {
            Cursor cursor = DBUtil.query(((CategoryDaoImpl) this.ownerDao).database, (RoomSQLiteQuery) this.inputData, false, null);
            try {
                int idx_id = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
                int idx_name = CursorUtil.getColumnIndexOrThrow(cursor, "categoryName");
                int idx_parent = CursorUtil.getColumnIndexOrThrow(cursor, "parentId");
                int idx_locked = CursorUtil.getColumnIndexOrThrow(cursor, "locked");
                int idx_type = CursorUtil.getColumnIndexOrThrow(cursor, "categoryType");
                int idx_order = CursorUtil.getColumnIndexOrThrow(cursor, "categoryOrder");
                // Presized to the cursor's row count.
                ArrayList results = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    // Constructor order is id, parent, order, name, type and locked. A stored
                    // locked value of 0 maps to false, and any other value maps to true.
                    results.add(new Category(cursor.getInt(idx_id), cursor.getInt(idx_parent), cursor.getInt(idx_order),
                            cursor.getString(idx_name), cursor.getString(idx_type), cursor.getInt(idx_locked) != 0));
                }
                return results;
            } finally {
                cursor.close();
            }
        }
        RoomDatabase database;
        androidx.room.EntityInsertionAdapter adapter;
        // Any kind other than 2 or 4, including 3, falls to the series-status branch.
        switch (this.kind) {
            case 2:
                database = ((MovieStatusDaoImpl) this.ownerDao).database;
                adapter = ((MovieStatusDaoImpl) this.ownerDao).insertionAdapter;
                break;
            case 4:
                database = ((ReminderDaoImpl) this.ownerDao).__db;
                adapter = ((ReminderDaoImpl) this.ownerDao).__insertAdapterOfReminder;
                break;
            default:
                database = ((SeriesStatusDaoImpl) this.ownerDao).__db;
                adapter = ((SeriesStatusDaoImpl) this.ownerDao).__insertAdapterOfSeriesStatus;
        }
        // The batch is all or nothing: if the insert throws, endTransaction runs without
        // setTransactionSuccessful and rolls the batch back.
        database.beginTransaction();
        try {
            adapter.insert((Collection) this.inputData);
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Only kind 1 holds a query, so only that kind releases one here.
        if (this.kind == 1) {
            ((RoomSQLiteQuery) this.inputData).release();
        } else {
            super.finalize();
        }
    }
}
