/*
 * Holds two jobs in one Callable, chosen by kind. Kind 0 maps a prepared Category query from
 * CategoryDaoImpl into Category objects. Any other kind inserts one Favorite through
 * FavoriteDaoImpl's insert adapter and returns its new row id. The kind 0 query is not released
 * after a run, only in finalize, so a Flow can run it again.
 */
package app.channel;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.welbera.dataprovider.models.Category;
import com.welbera.dataprovider.models.Favorite;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class FavoriteInsertCall implements Callable<Object> {
    public final int kind;
    /**
     * Must be CategoryDaoImpl for kind 0 and FavoriteDaoImpl otherwise, and the casts in call
     * enforce this.
     */
    public final BaseDao ownerDao;
    /**
     * A bound RoomSQLiteQuery for kind 0, and a single Favorite otherwise.
     */
    public final Object inputData;

    public FavoriteInsertCall(BaseDao freeTrialDao, Object obj, int type) {
        this.kind = type;
        this.ownerDao = freeTrialDao;
        this.inputData = obj;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                final CategoryDaoImpl categoryDaoImpl = (CategoryDaoImpl)this.ownerDao;
                final Cursor query = DBUtil.query(categoryDaoImpl.database, (RoomSQLiteQuery)this.inputData, false, null);
                try {
                    // Columns are found by name, so their order in the SELECT does not matter, but
                    // each one must be present.
                    final int idx_id = CursorUtil.getColumnIndexOrThrow(query, "categoryId");
                    final int idx_name = CursorUtil.getColumnIndexOrThrow(query, "categoryName");
                    final int idx_parent = CursorUtil.getColumnIndexOrThrow(query, "parentId");
                    final int idx_locked = CursorUtil.getColumnIndexOrThrow(query, "locked");
                    final int idx_type = CursorUtil.getColumnIndexOrThrow(query, "categoryType");
                    final int idx_order = CursorUtil.getColumnIndexOrThrow(query, "categoryOrder");
                    final ArrayList list = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        // Any non-zero locked value becomes true. The constructor's argument order
                        // is id, parent, order, name, type, locked.
                        list.add(new Category(query.getInt(idx_id), query.getInt(idx_parent), query.getInt(idx_order), query.getString(idx_name), query.getString(idx_type), query.getInt(idx_locked) != 0));
                    }
                    return list;
                }
                finally {
                    // Only the cursor is closed, and the query is kept for the next Flow run.
                    query.close();
                }
            default:
                final FavoriteDaoImpl favoriteDaoImpl = (FavoriteDaoImpl)this.ownerDao;
                final RoomDatabase database = favoriteDaoImpl.database;
                database.beginTransaction();
                try {
                    // insertAndReturnId gives the new row's id boxed as Long. The transaction is
                    // marked successful only if it returns without throwing.
                    final Long value = favoriteDaoImpl.insertAdapter.insertAndReturnId((Favorite)this.inputData);
                    database.setTransactionSuccessful();
                    return value;
                }
                finally {
                    database.endTransaction();
                }
        }
    }
    
    @Override
    public void finalize() throws Throwable {
        switch (this.kind) {
            case 0:
                ((RoomSQLiteQuery)this.inputData).release();
                return;
            default:
                super.finalize();
        }
    }
}
