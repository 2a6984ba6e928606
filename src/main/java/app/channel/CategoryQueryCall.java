/*
 * Runs a prepared Category query for CategoryDaoImpl and turns the cursor into a list. Kind 0
 * builds full Category objects and keeps the query alive for repeated Flow runs, releasing it only
 * in finalize. Any other kind reads the first column as an int per row and releases the query in
 * the finally block right after its single run.
 */
package app.channel;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.welbera.dataprovider.models.Category;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class CategoryQueryCall implements Callable<Object> {
    public final int kind;
    /**
     * Bound by the caller before construction, and call only reads it.
     */
    public final RoomSQLiteQuery queryStatement;
    public final CategoryDaoImpl ownerDao;

    public CategoryQueryCall(CategoryDaoImpl dao, RoomSQLiteQuery queryStatement, int type) {
        this.kind = type;
        this.ownerDao = dao;
        this.queryStatement = queryStatement;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            default:
                final RoomDatabase database = this.ownerDao.database;
                final RoomSQLiteQuery queryStatement = this.queryStatement;
                final Cursor query = DBUtil.query(database, queryStatement, false, null);
                try {
                    final ArrayList list = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        // Reads column 0 by position, so the query must select the id first, as
                        // SELECT categoryId does. Each int is boxed into an Integer in the list.
                        list.add(query.getInt(0));
                    }
                    return list;
                }
                finally {
                    query.close();
                    // Released right after the cursor closes, because getCategoryIds runs this
                    // kind once through execute.
                    queryStatement.release();
                }
            case 0:
                final RoomDatabase database2 = this.ownerDao.database;
                final RoomSQLiteQuery queryStatement2 = this.queryStatement;
                final Cursor query2 = DBUtil.query(database2, queryStatement2, false, null);
                try {
                    final int idx_id = CursorUtil.getColumnIndexOrThrow(query2, "categoryId");
                    final int idx_name = CursorUtil.getColumnIndexOrThrow(query2, "categoryName");
                    final int idx_parent = CursorUtil.getColumnIndexOrThrow(query2, "parentId");
                    final int idx_locked = CursorUtil.getColumnIndexOrThrow(query2, "locked");
                    final int idx_type = CursorUtil.getColumnIndexOrThrow(query2, "categoryType");
                    final int idx_order = CursorUtil.getColumnIndexOrThrow(query2, "categoryOrder");
                    final ArrayList list2 = new ArrayList(query2.getCount());
                    while (query2.moveToNext()) {
                        // locked maps to true for any non-zero value. The constructor takes id,
                        // parent, order, name, type, locked, in that order.
                        list2.add(new Category(query2.getInt(idx_id), query2.getInt(idx_parent), query2.getInt(idx_order), query2.getString(idx_name), query2.getString(idx_type), query2.getInt(idx_locked) != 0));
                    }
                    return list2;
                }
                finally {
                    // The query is not released here, so each Flow re-run can execute it again.
                    query2.close();
                }
        }
    }
    
    @Override
    public void finalize() throws Throwable {
        // Only kind 0 still holds its query at this point. The other kind released it in call, so
        // it just calls super.finalize.
        switch (this.kind) {
            case 0:
                this.queryStatement.release();
                return;
            default:
                super.finalize();
        }
    }
}
