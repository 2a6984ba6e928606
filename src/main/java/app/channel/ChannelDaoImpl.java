/*
 * Implements the channel DAO by hand on Room's runtime. Most queries start from the shared SELECT,
 * which adds an is_favorite count to each row, and the query helper binds their integer arguments
 * by position. Suspend methods hand a Callable to CoroutinesRoom.execute, and writes run through
 * the insert and delete adapters inside a transaction. Paged methods return PagingSource mappers
 * built from the query and the tables it reads. Observe methods build Room flows over the same
 * table lists, so writes to those tables rerun the query. queryChannels maps raw-query cursors to
 * ChannelResult.
 */
package app.channel;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.welbera.dataprovider.models.Channel;
import com.welbera.dataprovider.models.ChannelResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Implementation of ChannelDao2. Channel rows are read with is_favorite: whether a live
 * favourite that is not removed points at the stream.
 */
public final class ChannelDaoImpl extends ChannelDao2 {
    /**
     * The correlated subquery counts the live Favorite rows that are not removed and whose
     * reference is this channel's streamId. is_favorite is therefore 0 when there are none and can
     * exceed 1 when several such rows exist.
     */
    static final String SELECT = "SELECT C.*,(SELECT COUNT(*) FROM Favorite WHERE reference=C.streamId AND type='live' AND removed=0) AS is_favorite FROM Channel C";
    /**
     * Appended directly after SELECT, so the query must not have a WHERE of its own before it. The
     * inner join drops channels that have no live category row, and the WHERE keeps only
     * categories whose locked flag is 0.
     */
    static final String UNLOCKED = " JOIN Category Cat ON C.categoryId=Cat.categoryId AND Cat.categoryType='live' WHERE Cat.locked=0";
    /**
     * These are the tables that invalidate the paged sources and flows. Favorite is listed because
     * is_favorite reads it, so toggling a favourite refreshes channel lists. TABLES_CATEGORY adds
     * Category for the queries that check the lock.
     */
    static final String[] TABLES = {"Favorite", "Channel"};
    static final String[] TABLES_CATEGORY = {"Favorite", "Channel", "Category"};

    public final RoomDatabase database;
    public final ChannelInsertAdapter insertionAdapter;
    public final ChannelDeleteAdapter deleteAdapter;

    public ChannelDaoImpl(RoomDatabase database) {
        super(database);
        this.database = database;
        this.insertionAdapter = new ChannelInsertAdapter(database);
        this.deleteAdapter = new ChannelDeleteAdapter(database);
        // The update adapter is built but not kept.
        new ChannelUpdateAdapter(database);
    }

    /**
     * Acquires a query sized to the argument count and binds each int as a long to placeholders 1
     * to n in order. For example, query(sql, 7, 1) binds 7 to the first ? and 1 to the second.
     * With no arguments the query has zero bindings.
     */
    private static RoomSQLiteQuery query(String sql, int... args) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, args.length);
        for (int i = 0; i < args.length; i++) {
            query.bindLong(i + 1, args[i]);
        }
        return query;
    }

    @Override
    public Object insert(Channel channel, Continuation continuation) {
        // The true flag runs the callable in Room's transaction mode, and the callable also opens
        // its own transaction. It returns the new row id.
        return CoroutinesRoom.execute(database, true, DaoStatements.insertOne(database, insertionAdapter, channel), continuation);
    }

    @Override
    public Object insertAll(List channels, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new DaoCallable(this, channels, 1), continuation);
    }

    @Override
    public Object delete(Channel channel, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, DaoStatements.deleteOne(database, deleteAdapter, channel), continuation);
    }

    @Override
    public List<ChannelResult> queryChannels(SupportSQLiteQuery query) {
        // A raw query: columns it does not select keep their defaults.
        Cursor cursor = DBUtil.query(database, query, false, null);
        // getColumnIndex gives -1 for an absent column, and each setter is guarded by that check.
        // A projection of only streamId and name therefore still maps, setting just those two
        // fields.
        try {
            int idx_streamId = CursorUtil.getColumnIndex(cursor, "streamId");
            int idx_num = CursorUtil.getColumnIndex(cursor, "num");
            int idx_name = CursorUtil.getColumnIndex(cursor, "name");
            int idx_streamType = CursorUtil.getColumnIndex(cursor, "streamType");
            int idx_streamIcon = CursorUtil.getColumnIndex(cursor, "streamIcon");
            int idx_added = CursorUtil.getColumnIndex(cursor, "added");
            int idx_categoryId = CursorUtil.getColumnIndex(cursor, "categoryId");
            int idx_epgChannelId = CursorUtil.getColumnIndex(cursor, "epgChannelId");
            int idx_tvArchive = CursorUtil.getColumnIndex(cursor, "tvArchive");
            int idx_tvArchiveDuration = CursorUtil.getColumnIndex(cursor, "tvArchiveDuration");
            int idx_favorite = CursorUtil.getColumnIndex(cursor, "is_favorite");
            ArrayList<ChannelResult> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ChannelResult channel = new ChannelResult();
                // Numeric columns are read directly, so a NULL there reads as 0. name, streamIcon
                // and epgChannelId are checked with isNull first.
                if (idx_streamId != -1) channel.setStreamId(cursor.getInt(idx_streamId));
                if (idx_num != -1) channel.setNum(cursor.getInt(idx_num));
                if (idx_name != -1) channel.setName(cursor.isNull(idx_name) ? null : cursor.getString(idx_name));
                if (idx_streamType != -1) channel.setStreamType(cursor.getString(idx_streamType));
                if (idx_streamIcon != -1) channel.setStreamIcon(cursor.isNull(idx_streamIcon) ? null : cursor.getString(idx_streamIcon));
                if (idx_added != -1) channel.setAdded(cursor.getLong(idx_added));
                if (idx_categoryId != -1) channel.setCategoryId(cursor.getLong(idx_categoryId));
                if (idx_epgChannelId != -1) channel.setEpgChannelId(cursor.isNull(idx_epgChannelId) ? null : cursor.getString(idx_epgChannelId));
                if (idx_tvArchive != -1) channel.setTvArchive(cursor.getInt(idx_tvArchive));
                if (idx_tvArchiveDuration != -1) channel.setTvArchiveDuration(cursor.getInt(idx_tvArchiveDuration));
                // is_favorite is a count, so any nonzero value, not only 1, maps to true.
                if (idx_favorite != -1) channel.setFavorite(cursor.getInt(idx_favorite) != 0);
                list.add(channel);
            }
            return list;
        } finally {
            cursor.close();
        }
    }

    @Override
    public PagingSource<Integer, ChannelResult> selectChannelsByCategory(int categoryId) {
        // Rows follow num, the channel number, within the category. The source watches Favorite
        // and Channel.
        return new ChannelResultCursorMapper(query(SELECT + " WHERE C.categoryId=? ORDER BY C.num", categoryId), database, TABLES);
    }

    @Override
    public Object getStreamIdsByCategory(int categoryId, Continuation continuation) {
        RoomSQLiteQuery query = query("SELECT streamId FROM Channel WHERE categoryId=? ORDER BY num", categoryId);
        // CoroutinesRoom cancels the signal if the coroutine is cancelled. DaoStatements.ids reads
        // the first column and releases this query after its single run.
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), DaoStatements.ids(database, query), continuation);
    }

    @Override
    public Flow<List<ChannelResult>> observeChannelsByCategory(int categoryId) {
        // DaoCallable keeps its query until finalize, because the flow reruns it on every change.
        RoomSQLiteQuery query = query(SELECT + " WHERE C.categoryId=? ORDER BY C.num", categoryId);
        return CoroutinesRoom.createFlow(database, false, TABLES, new DaoCallable(this, query, 0));
    }

    @Override
    public Object getChannelResultsByIds(int[] streamIds, Continuation continuation) {
        // The IN list gets placeholders sized to streamIds.length, and query() then binds the ids
        // 1 to n, so the counts match. Rows come back ordered by num, not in the order of
        // streamIds.
        StringBuilder sql = new StringBuilder(SELECT + " WHERE C.streamId IN (");
        sqlutil.PlaceholderUtil.appendPlaceholders(streamIds.length, sql);
        sql.append(") ORDER BY C.num");
        RoomSQLiteQuery query = query(sql.toString(), streamIds);
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), new DaoCallable(this, query, 0), continuation);
    }

    @Override
    public PagingSource<Integer, ChannelResult> selectRecentChannels() {
        return new ChannelResultQueryMapper(query(SELECT + " ORDER BY C.added DESC"), database, TABLES);
    }

    @Override
    public PagingSource<Integer, ChannelResult> selectAllChannels() {
        return new ChannelResultRowConverter(query(SELECT + " ORDER BY C.num"), database, TABLES);
    }

    @Override
    public PagingSource<Integer, ChannelResult> selectChannelsByCategoryAndFavorite(int categoryId, boolean hideLocked) {
        // The second placeholder takes hideLocked as 1 or 0. With 0 the OR is true at once and
        // every channel of the category is returned. With 1 the category is excluded when a live
        // Category row with that id has a nonzero locked flag. For example, category 7 locked with
        // hideLocked true gives an empty page.
        RoomSQLiteQuery query = query(SELECT + " WHERE C.categoryId=? AND (?=0 OR C.categoryId NOT IN"
                + " (SELECT categoryId FROM Category WHERE categoryType='live' AND locked!=0)) ORDER BY C.num", categoryId, hideLocked ? 1 : 0);
        // Category is watched as well, so flipping a lock refreshes the page.
        return new ChannelResultListMapper(query, database, TABLES_CATEGORY);
    }

    @Override
    public PagingSource<Integer, ChannelResult> selectFavoriteChannels() {
        // Rows come only through the favourite join, so is_favorite is the constant 1 and rows
        // follow the favourite's order column. order is back-quoted because it is an SQL keyword.
        return new CursorListMapper(query("SELECT C.*,1 AS is_favorite FROM Channel C JOIN Favorite F ON C.streamId=F.reference"
                + " WHERE F.type='live' AND F.removed=0 ORDER BY F.`order`"), database, TABLES);
    }

    @Override
    public Flow<List<ChannelResult>> observeFavoriteChannels() {
        RoomSQLiteQuery query = query("SELECT C.*,1 AS is_favorite FROM Channel C JOIN Favorite F ON C.streamId=F.reference"
                + " WHERE F.type='live' AND F.removed=0 ORDER BY F.`order`");
        return CoroutinesRoom.createFlow(database, false, TABLES, (Callable) new MixedDaoCall(this, query, 1));
    }

    @Override
    public Object getFavoriteStreamIds(Continuation continuation) {
        // Uses the same join and order as the favourite list but returns only the stream ids.
        RoomSQLiteQuery query = query("SELECT C.streamId FROM Channel C JOIN Favorite F ON C.streamId=F.reference"
                + " WHERE F.type='live' AND F.removed=0 ORDER BY F.`order`");
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), DaoStatements.ids(database, query), continuation);
    }

    @Override
    public Object getCurrentProgram(int streamId, Continuation continuation) {
        // STRFTIME('%s','now') gives the current Unix time in seconds, and times 1000 it matches
        // millisecond timestamps. A programme qualifies if it started at or before now and stops
        // after now, so at a boundary the programme starting now is chosen over the one stopping
        // now. The channel's epgChannelId joins to Program.channelId, and LIMIT 1 keeps a single
        // row if entries overlap.
        RoomSQLiteQuery query = query("SELECT P.* FROM Program P JOIN Channel C ON P.channelId=C.epgChannelId WHERE C.streamId=?"
                + " AND P.startTimestamp<=STRFTIME('%s','now')*1000 AND P.stopTimestamp>STRFTIME('%s','now')*1000 LIMIT 1", streamId);
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), ProgramDaoImpl.first(database, query), continuation);
    }

    @Override
    public Object getAllStreamIds(Continuation continuation) {
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), DaoStatements.ids(database, query("SELECT streamId FROM Channel")), continuation);
    }

    @Override
    public Object findChannelResult(int streamId, Continuation continuation) {
        DaoCallable callable = new DaoCallable(this, query(SELECT + " WHERE C.streamId=?", streamId), 0);
        // Reuses the list mapping and keeps only the first row, or returns null when no channel
        // has that streamId.
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), () -> {
            List list = (List) callable.call();
            return list.isEmpty() ? null : list.get(0);
        }, continuation);
    }

    @Override
    public Object deleteByStreamIds(List streamIds, Continuation continuation) {
        // deleteIn adds the placeholders and the closing parenthesis before it compiles the
        // statement.
        return CoroutinesRoom.execute(database, true, DaoStatements.deleteIn(database, "DELETE FROM Channel WHERE streamId IN (", streamIds), continuation);
    }

    @Override
    public List<ChannelResult> searchChannels(String name) {
        // name is bound unchanged as the LIKE pattern, so any % wildcards come from the caller. A
        // null binds NULL, and LIKE NULL matches no row. Unlike the suspend methods, this runs on
        // the calling thread, and results are ordered by name.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(SELECT + " WHERE C.name LIKE ? ORDER BY C.name", 1);
        if (name == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, name);
        }
        return (List<ChannelResult>) new DaoCallable(this, query, 0).call();
    }

    @Override
    public PagingSource<Integer, ChannelResult> selectQueryResults() {
        // UNLOCKED supplies both the join and the WHERE, so only ORDER BY may follow it. Category
        // is watched, so locking a category refreshes the results.
        return new QueryResultMapper(query(SELECT + UNLOCKED + " ORDER BY C.num"), database, TABLES_CATEGORY, 0);
    }
}
