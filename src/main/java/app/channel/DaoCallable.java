/*
 * Wraps one of three database jobs as a Callable: reading every channel row of a prepared query,
 * or inserting a collection of channels or of series inside a transaction. The kind field picks
 * the job. The owner and argument must be the DAO implementation and value that the job casts them
 * to, or call fails with a ClassCastException. For the read job, the prepared query outlives each
 * call and is released only when the object is finalized.
 */
package app.channel;

import android.database.Cursor;

import com.welbera.dataprovider.models.ChannelResult;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.Callable;

public final class DaoCallable implements Callable {
    // 0 queries channels, 1 inserts channels, 2 inserts series
    public final int kind;
    /**
     * A RoomSQLiteQuery for kind 0, or a Collection of entities for the insert kinds.
     */
    public final Object argument;
    public final BaseDao owner;

    /**
     * The constructor takes owner, argument, kind in that order, with i becoming kind.
     */
    public DaoCallable(BaseDao baseDao, Object obj, int i) {
        this.kind = i;
        this.owner = baseDao;
        this.argument = obj;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0: {
                // For kind 0 the owner must be a ChannelDaoImpl and the argument a RoomSQLiteQuery.
                Cursor query = DBUtil.query(((ChannelDaoImpl) this.owner).database, (RoomSQLiteQuery) this.argument, false, null);
                // The cursor is closed in finally on success or failure, but the query is not
                // released. The same callable can therefore run again, and finalize releases the
                // query later.
                try {
                    // Every column is required; a missing one throws before any row is read.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "streamId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "num");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "name");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "streamType");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "streamIcon");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "added");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "categoryId");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "epgChannelId");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "tvArchive");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "tvArchiveDuration");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "is_favorite");
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        ChannelResult channelResult = new ChannelResult();
                        channelResult.setStreamId(query.getInt(columnIndexOrThrow));
                        channelResult.setNum(query.getInt(columnIndexOrThrow2));
                        // name, streamIcon and epgChannelId become null on SQL NULL, and
                        // is_favorite maps any non-zero value to true.
                        channelResult.setName(query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3));
                        channelResult.setStreamType(query.getString(columnIndexOrThrow4));
                        channelResult.setStreamIcon(query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5));
                        channelResult.setAdded(query.getLong(columnIndexOrThrow6));
                        channelResult.setCategoryId(query.getLong(columnIndexOrThrow7));
                        channelResult.setEpgChannelId(query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8));
                        channelResult.setTvArchive(query.getInt(columnIndexOrThrow9));
                        channelResult.setTvArchiveDuration(query.getInt(columnIndexOrThrow10));
                        channelResult.setFavorite(query.getInt(columnIndexOrThrow11) != 0);
                        arrayList.add(channelResult);
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }
            case 1: {
                ChannelDaoImpl channelDao = (ChannelDaoImpl) this.owner;
                RoomDatabase database = channelDao.database;
                // setTransactionSuccessful runs only after the insert returns. If the adapter
                // throws on any element, endTransaction in finally rolls back the whole
                // collection; for example, a failure on the third of five channels leaves none of
                // them stored.
                database.beginTransaction();

                try {
                    channelDao.insertionAdapter.insert((Collection) this.argument);
                    database.setTransactionSuccessful();
                    // Unit.INSTANCE is returned as the Kotlin no-value result.
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            // Handles kind 2 and any other value besides 0 and 1, running the same transaction
            // pattern with the series DAO's adapter.
            default: {
                SeriesDaoImpl seriesDao = (SeriesDaoImpl) this.owner;
                RoomDatabase database = seriesDao.database;
                database.beginTransaction();

                try {
                    seriesDao.insertionAdapter.insert((Collection) this.argument);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Only the read job holds a RoomSQLiteQuery, released here once the object is unreachable;
        // the insert kinds defer to the superclass.
        switch (this.kind) {
            case 0:
                ((RoomSQLiteQuery) this.argument).release();
                return;
        }
        super.finalize();
    }
}
