/*
 * Builds ChannelResult objects from each page that a Room LimitOffsetPagingSource loads, one
 * object per row. Paging runs the query with a limit and offset for each page and hands that
 * page's cursor to convertRows. The table names given to the constructor drive invalidation when
 * those tables change.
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

public final class ChannelResultQueryMapper extends LimitOffsetPagingSource<ChannelResult> {

    @Override
    public final List<ChannelResult> convertRows(Cursor cursor) {
            // Indexes are found by column name once, outside the loop. getColumnIndexOrThrow
            // throws when the query omits any of the eleven columns, is_favorite included.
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
            // The list is presized to the page's row count; a page with no rows returns an empty
            // list.
            ArrayList list = new ArrayList(cursor.getCount());

            while(cursor.moveToNext()) {
                ChannelResult item = new ChannelResult();
                item.setStreamId(cursor.getInt(streamIdIndex));
                item.setNum(cursor.getInt(numIndex));
                // Nullable text columns map to null here; streamType has no null check.
                item.setName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
                item.setStreamType(cursor.getString(streamTypeIndex));
                item.setStreamIcon(cursor.isNull(streamIconIndex) ? null : cursor.getString(streamIconIndex));
                // added and categoryId are read as long values.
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
                // The stored flag becomes a boolean by comparing it with zero, so 0 is false and 1
                // is true.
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
     * Arguments are passed straight to LimitOffsetPagingSource; this class adds no state of its
     * own.
     */
    public ChannelResultQueryMapper(RoomSQLiteQuery query, RoomDatabase database, String[] tables) {
        super(query, database, tables);
    }
}
