/*
 * Four unrelated DAO jobs share this Callable, chosen by kind. Kind 1 maps a prepared channel
 * query into ChannelResult objects, kind 0 maps a prepared Category query, kind 2 inserts a
 * Reminder and any other kind inserts a SeriesStatus. Each insert returns its new row id. ownerDao
 * must be ChannelDaoImpl, CategoryDaoImpl, ReminderDaoImpl or SeriesStatusDaoImpl to match the
 * kind. The two query kinds close their cursor after each run but keep the query until finalize,
 * so a Flow can re-run the same bound statement. CategoryDaoImpl uses kind 0 for
 * getLiveCategoriesWithChannels.
 */
package app.channel;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.welbera.dataprovider.models.Category;
import com.welbera.dataprovider.models.ChannelResult;
import com.welbera.dataprovider.models.Reminder;
import com.welbera.dataprovider.models.SeriesStatus;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class MixedDaoCall implements Callable<Object> {
    public final int kind;
    public final BaseDao ownerDao;
    /**
     * A bound RoomSQLiteQuery for kinds 0 and 1, a Reminder for kind 2, and a SeriesStatus
     * otherwise.
     */
    public final Object inputData;

    public MixedDaoCall(BaseDao baseCategoryDao, Object obj, int type) {
        this.kind = type;
        this.ownerDao = baseCategoryDao;
        this.inputData = obj;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 1:
                final ChannelDaoImpl appDatabase = (ChannelDaoImpl)this.ownerDao;
                // Opens the cursor directly, with no copy and no cancellation signal, and closes
                // it in the finally block below.
                final Cursor query = DBUtil.query(appDatabase.database, (RoomSQLiteQuery)this.inputData, false, null);
                try {
                    // All eleven columns are looked up by name. The query must return is_favorite
                    // alongside the Channel columns, or the lookup throws before any row is read.
                    final int idx_streamId = CursorUtil.getColumnIndexOrThrow(query, "streamId");
                    final int idx_num = CursorUtil.getColumnIndexOrThrow(query, "num");
                    final int idx_name = CursorUtil.getColumnIndexOrThrow(query, "name");
                    final int idx_streamType = CursorUtil.getColumnIndexOrThrow(query, "streamType");
                    final int idx_streamIcon = CursorUtil.getColumnIndexOrThrow(query, "streamIcon");
                    final int idx_added = CursorUtil.getColumnIndexOrThrow(query, "added");
                    final int idx_categoryId = CursorUtil.getColumnIndexOrThrow(query, "categoryId");
                    final int idx_epgChannelId = CursorUtil.getColumnIndexOrThrow(query, "epgChannelId");
                    final int idx_tvArchive = CursorUtil.getColumnIndexOrThrow(query, "tvArchive");
                    final int idx_tvArchiveDuration = CursorUtil.getColumnIndexOrThrow(query, "tvArchiveDuration");
                    final int idx_favorite = CursorUtil.getColumnIndexOrThrow(query, "is_favorite");
                    final ArrayList list = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        // Each row gets a new ChannelResult that is filled through setters.
                        final ChannelResult channel = new ChannelResult();
                        channel.setStreamId(query.getInt(idx_streamId));
                        channel.setNum(query.getInt(idx_num));
                        String stringName;
                        // name, streamIcon and epgChannelId are nullable and checked with isNull.
                        // streamType is read with getString directly.
                        if (query.isNull(idx_name)) {
                            stringName = null;
                        }
                        else {
                            stringName = query.getString(idx_name);
                        }
                        channel.setName(stringName);
                        channel.setStreamType(query.getString(idx_streamType));
                        String stringStreamIcon;
                        if (query.isNull(idx_streamIcon)) {
                            stringStreamIcon = null;
                        }
                        else {
                            stringStreamIcon = query.getString(idx_streamIcon);
                        }
                        channel.setStreamIcon(stringStreamIcon);
                        // added and categoryId are read as long, while the other numeric fields
                        // are read as int.
                        channel.setAdded(query.getLong(idx_added));
                        channel.setCategoryId(query.getLong(idx_categoryId));
                        String string;
                        if (query.isNull(idx_epgChannelId)) {
                            string = null;
                        }
                        else {
                            string = query.getString(idx_epgChannelId);
                        }
                        channel.setEpgChannelId(string);
                        // tvArchive is kept as the raw int, and the catch-up queries in
                        // CategoryDaoImpl treat any non-zero value as archived.
                        channel.setTvArchive(query.getInt(idx_tvArchive));
                        channel.setTvArchiveDuration(query.getInt(idx_tvArchiveDuration));
                        // Any non-zero is_favorite value becomes true.
                        channel.setFavorite(query.getInt(idx_favorite) != 0);
                        list.add(channel);
                    }
                    return list;
                }
                finally {
                    // The cursor closes, but the query stays held for re-runs until finalize.
                    query.close();
                }
            case 0:
                final CategoryDaoImpl categoryDaoImpl = (CategoryDaoImpl)this.ownerDao;
                final Cursor query2 = DBUtil.query(categoryDaoImpl.database, (RoomSQLiteQuery)this.inputData, false, null);
                try {
                    // Same by-name Category lookup as the other mapping callables, so each of the
                    // six columns must be present.
                    final int idx_id = CursorUtil.getColumnIndexOrThrow(query2, "categoryId");
                    final int idx_catName = CursorUtil.getColumnIndexOrThrow(query2, "categoryName");
                    final int idx_parent = CursorUtil.getColumnIndexOrThrow(query2, "parentId");
                    final int idx_locked = CursorUtil.getColumnIndexOrThrow(query2, "locked");
                    final int idx_type = CursorUtil.getColumnIndexOrThrow(query2, "categoryType");
                    final int idx_order = CursorUtil.getColumnIndexOrThrow(query2, "categoryOrder");
                    final ArrayList list2 = new ArrayList(query2.getCount());
                    while (query2.moveToNext()) {
                        // Any non-zero locked value becomes true. The constructor's argument order
                        // is id, parent, order, name, type, locked.
                        list2.add(new Category(query2.getInt(idx_id), query2.getInt(idx_parent), query2.getInt(idx_order), query2.getString(idx_catName), query2.getString(idx_type), query2.getInt(idx_locked) != 0));
                    }
                    return list2;
                }
                finally {
                    query2.close();
                }
            case 2:
                final ReminderDaoImpl reminderDaoImpl = (ReminderDaoImpl)this.ownerDao;
                // A failed insert skips setTransactionSuccessful, so endTransaction rolls it back.
                final RoomDatabase db = reminderDaoImpl.__db;
                db.beginTransaction();
                try {
                    // Returns the new reminder's row id, boxed as Long.
                    final Long value = reminderDaoImpl.__insertAdapterOfReminder.insertAndReturnId((Reminder)this.inputData);
                    db.setTransactionSuccessful();
                    return value;
                }
                finally {
                    db.endTransaction();
                }
            default:
                // Every other kind inserts a SeriesStatus, returning its row id.
                final SeriesStatusDaoImpl seriesStatusDaoImpl = (SeriesStatusDaoImpl)this.ownerDao;
                final RoomDatabase db2 = seriesStatusDaoImpl.__db;
                db2.beginTransaction();
                try {
                    // Row id of the new SeriesStatus. The transaction commits only if this call
                    // returns without throwing.
                    final Long value2 = seriesStatusDaoImpl.__insertAdapterOfSeriesStatus.insertAndReturnId((SeriesStatus)this.inputData);
                    db2.setTransactionSuccessful();
                    return value2;
                }
                finally {
                    db2.endTransaction();
                }
        }
    }
    
    @Override
    public void finalize() throws Throwable {
        switch (this.kind) {
            // Kinds 1 and 0 are the query kinds and return their query to Room's pool here. The
            // insert kinds hold no query and call super.finalize.
            case 1:
                ((RoomSQLiteQuery)this.inputData).release();
                return;
            case 0:
                ((RoomSQLiteQuery)this.inputData).release();
                return;
            default:
                super.finalize();
        }
    }
}
