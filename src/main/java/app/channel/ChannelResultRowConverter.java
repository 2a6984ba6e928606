/*
 * Maps the rows of each page loaded by a Room LimitOffsetPagingSource to ChannelResult objects.
 * For every page the library runs the query with a limit and offset, passes the resulting cursor
 * to convertRows and collects the returned list. The tables given at construction are watched so
 * the source is invalidated when they change.
 */
package app.channel;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;

import com.welbera.dataprovider.models.ChannelResult;

import java.util.ArrayList;
import java.util.List;

public final class ChannelResultRowConverter extends LimitOffsetPagingSource<ChannelResult> {
    @Override
    public final List<ChannelResult> convertRows(Cursor cursor) {
                // Looking up each column by name once keeps the loop to positional reads.
                // getColumnIndexOrThrow fails fast if the query lacks a column, and that includes
                // the is_favorite flag that a plain Channel row does not carry.
                var streamIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "streamId");
                var numIndex = CursorUtil.getColumnIndexOrThrow(cursor, "num");
                var nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                var streamTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "streamType");
                var streamIconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "streamIcon");
                var addedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "added");
                var categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
                var epgChannelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "epgChannelId");
                var tvArchiveIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tvArchive");
                var tvArchiveDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tvArchiveDuration");
                var isFavoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_favorite");
                // The list is presized to the cursor's count, so an empty page allocates an empty
                // list.
                ArrayList list = new ArrayList(cursor.getCount());

                while(cursor.moveToNext()) {
                    ChannelResult item = new ChannelResult();
                    item.setStreamId(cursor.getInt(streamIdIndex));
                    item.setNum(cursor.getInt(numIndex));
                    // name, streamIcon and epgChannelId may be NULL in the table and are copied as
                    // null; streamType is assumed to be present.
                    item.setName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
                    item.setStreamType(cursor.getString(streamTypeIndex));
                    item.setStreamIcon(cursor.isNull(streamIconIndex) ? null : cursor.getString(streamIconIndex));
                    item.setAdded(cursor.getLong(addedIndex));
                    item.setCategoryId(cursor.getLong(categoryIdIndex));
                    String epgChannelId;
                    if (cursor.isNull(epgChannelIdIndex)) {
                        epgChannelId = null;
                    } else {
                        epgChannelId = cursor.getString(epgChannelIdIndex);
                    }

                    item.setEpgChannelId(epgChannelId);
                    item.setTvArchive(cursor.getInt(tvArchiveIndex));
                    item.setTvArchiveDuration(cursor.getInt(tvArchiveDurationIndex));
                    // The favorite flag is true for any nonzero integer, such as 1, and false for
                    // 0.
                    var bool = false;
                    if (cursor.getInt(isFavoriteIndex) != 0) {
                        bool = true;
                    }

                    item.setFavorite(bool);
                    list.add(item);
                }

                return list;
    }

    /**
     * Room supplies the query, the database and the observed tables; they go unchanged to the
     * superclass.
     */
    public ChannelResultRowConverter(RoomSQLiteQuery query, RoomDatabase database, String[] tables) {
        super(query, database, tables);
    }
}
