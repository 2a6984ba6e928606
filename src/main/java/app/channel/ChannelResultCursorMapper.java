/*
 * Converts each page of a Room LimitOffsetPagingSource query into ChannelResult objects, one per
 * cursor row. The library runs the query with a limit and offset for each page and calls
 * convertRows on that page's cursor. The tables passed in let it invalidate the source when those
 * tables change.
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

public final class ChannelResultCursorMapper extends LimitOffsetPagingSource<ChannelResult> {
    @Override
    public final List<ChannelResult> convertRows(Cursor cursor) {
            // Column positions are looked up by name once per page, before the loop.
            // getColumnIndexOrThrow throws if any of the eleven columns is missing, so the query
            // must also select is_favorite, which the Channel insert never writes.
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
            // Sizing the list to the row count avoids regrowth; an empty page yields an empty
            // list.
            ArrayList list = new ArrayList(cursor.getCount());

            while(cursor.moveToNext()) {
                ChannelResult item = new ChannelResult();
                item.setStreamId(cursor.getInt(streamIdIndex));
                item.setNum(cursor.getInt(numIndex));
                // name, streamIcon and epgChannelId are nullable, while streamType is read without
                // a null check.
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
                // is_favorite is an integer flag: 0 gives false, and any other value, such as 1 or
                // 2, gives true.
                var bool = false;
                if (cursor.getInt(isFavoriteIndex) != 0) {
                    bool = true;
                }

                item.setFavorite(bool);
                list.add(item);
            }

            return list;
    }

    public ChannelResultCursorMapper(RoomSQLiteQuery query, RoomDatabase database, String[] tables) {
        super(query, database, tables);
    }
}
