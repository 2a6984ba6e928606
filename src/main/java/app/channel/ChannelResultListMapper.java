/*
 * Turns each page loaded by a Room LimitOffsetPagingSource into a list of ChannelResult, mapping
 * one cursor row to one object. Room appends a limit and offset for each page and passes the
 * page's cursor to convertRows. It also watches the given tables so the source is invalidated when
 * they change.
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

public final class ChannelResultListMapper extends LimitOffsetPagingSource<ChannelResult> {
    @Override
    public final List<ChannelResult> convertRows(Cursor cursor) {
                // All eleven column positions are resolved by name before any row is read. A
                // missing column, including the derived is_favorite flag that is not part of the
                // Channel insert, makes getColumnIndexOrThrow throw.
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
                // Capacity comes from the page's row count, so a page of 20 rows fills the list
                // without resizing.
                ArrayList list = new ArrayList(cursor.getCount());

                // The cursor starts before the first row, so moveToNext both advances and ends the
                // loop after the last row.
                while(cursor.moveToNext()) {
                    ChannelResult item = new ChannelResult();
                    item.setStreamId(cursor.getInt(streamIdIndex));
                    item.setNum(cursor.getInt(numIndex));
                    // Only name, streamIcon and epgChannelId are null-checked; streamType is read
                    // as a string directly.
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
                    // A nonzero is_favorite means favorite: a stored 1 sets true and 0 sets false.
                    var bool = false;
                    if (cursor.getInt(isFavoriteIndex) != 0) {
                        bool = true;
                    }

                    item.setFavorite(bool);
                    list.add(item);
                }

                return list;
    }

    public ChannelResultListMapper(RoomSQLiteQuery query, RoomDatabase database, String[] tables) {
        super(query, database, tables);
    }
}
