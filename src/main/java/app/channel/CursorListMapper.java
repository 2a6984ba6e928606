/*
 * Turns each page of rows loaded by a Room limit-offset paging source into model objects, either
 * channel results or series results. The constructor that built the instance fixes the mapping:
 * the overload taking a RoomSQLiteQuery sets kind to 0, and the one taking a general
 * SupportSQLiteQuery sets kind to 1. The paging base class runs the query for each page and hands
 * the cursor to convertRows. convertRows reads every remaining row into a list sized up front to
 * the cursor's row count.
 */
package app.channel;

import android.database.Cursor;

import com.welbera.dataprovider.models.ChannelResult;
import com.welbera.dataprovider.models.Series;
import com.welbera.dataprovider.models.SeriesResult;

import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Java picks a constructor overload by the static type of the first argument. So a RoomSQLiteQuery
 * passed through a variable typed SupportSQLiteQuery still gets kind 1 and the series mapping.
 */
public final class CursorListMapper extends LimitOffsetPagingSource {
    // 0 maps channel rows, 1 maps series rows
    public final int kind;

    /**
     * Series constructor. As the base paging class takes it, the string array names the tables
     * whose changes invalidate this source.
     */
    public CursorListMapper(SupportSQLiteQuery supportSQLiteQuery, RoomDatabase roomDatabase, String[] strArr) {
        super(supportSQLiteQuery, roomDatabase, strArr);
        this.kind = 1;
    }

    @Override // paging.LimitOffsetPagingSource
    public final List convertRows(Cursor cursor) {
        int columnIndexOrThrow;
        int columnIndexOrThrow2;
        int columnIndexOrThrow3;
        int columnIndexOrThrow4;
        int columnIndexOrThrow5;
        int columnIndexOrThrow6;
        int columnIndexOrThrow7;
        int columnIndexOrThrow8;
        int columnIndexOrThrow9;
        int columnIndexOrThrow10;
        // Scratch variable, used by both branches, that holds a nullable text value before it is
        // passed to a setter.
        String string;
        switch (this.kind) {
            case 0:
                // Channel columns use the throwing lookup. A query missing any of these eleven
                // columns therefore fails before any row is read, rather than producing
                // half-filled objects.
                columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "streamId");
                columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "num");
                columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "streamType");
                columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "streamIcon");
                columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "added");
                columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
                columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "epgChannelId");
                columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "tvArchive");
                columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "tvArchiveDuration");
                int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "is_favorite");
                ArrayList arrayList = new ArrayList(cursor.getCount());
                // Reads from the cursor's current position onward, so each later row becomes one
                // ChannelResult, in cursor order.
                while (cursor.moveToNext()) {
                    ChannelResult channelResult = new ChannelResult();
                    channelResult.setStreamId(cursor.getInt(columnIndexOrThrow));
                    channelResult.setNum(cursor.getInt(columnIndexOrThrow2));
                    // A nullable text column is checked with isNull so that SQL NULL becomes a
                    // Java null. streamType below has no such check and is read directly.
                    if (cursor.isNull(columnIndexOrThrow3)) {
                        string = null;
                    } else {
                        string = cursor.getString(columnIndexOrThrow3);
                    }
                    channelResult.setName(string);
                    channelResult.setStreamType(cursor.getString(columnIndexOrThrow4));
                    channelResult.setStreamIcon(cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5));
                    channelResult.setAdded(cursor.getLong(columnIndexOrThrow6));
                    channelResult.setCategoryId(cursor.getLong(columnIndexOrThrow7));
                    channelResult.setEpgChannelId(cursor.isNull(columnIndexOrThrow8) ? null : cursor.getString(columnIndexOrThrow8));
                    channelResult.setTvArchive(cursor.getInt(columnIndexOrThrow9));
                    channelResult.setTvArchiveDuration(cursor.getInt(columnIndexOrThrow10));
                    // is_favorite is stored as an integer: 0 maps to false, and any non-zero
                    // value, such as 1 or 2, maps to true.
                    channelResult.setFavorite(cursor.getInt(columnIndexOrThrow11) != 0);
                    arrayList.add(channelResult);
                }
                return arrayList;
            default:
                // Series columns use the non-throwing lookup, which returns -1 for a column absent
                // from the result. One mapper can therefore serve queries that select different
                // sets of columns.
                int columnIndex = CursorUtil.getColumnIndex(cursor, "is_favorite");
                int columnIndex2 = CursorUtil.getColumnIndex(cursor, "episodeId");
                int columnIndex3 = CursorUtil.getColumnIndex(cursor, "status");
                int columnIndex4 = CursorUtil.getColumnIndex(cursor, "position");
                int columnIndex5 = CursorUtil.getColumnIndex(cursor, "num");
                int columnIndex6 = CursorUtil.getColumnIndex(cursor, "name");
                int columnIndex7 = CursorUtil.getColumnIndex(cursor, "seriesId");
                int columnIndex8 = CursorUtil.getColumnIndex(cursor, "cover");
                int columnIndex9 = CursorUtil.getColumnIndex(cursor, "plot");
                int columnIndex10 = CursorUtil.getColumnIndex(cursor, "cast");
                int columnIndex11 = CursorUtil.getColumnIndex(cursor, "director");
                int columnIndex12 = CursorUtil.getColumnIndex(cursor, "genre");
                int columnIndex13 = CursorUtil.getColumnIndex(cursor, "releaseDate");
                int columnIndex14 = CursorUtil.getColumnIndex(cursor, "lastModified");
                int columnIndex15 = CursorUtil.getColumnIndex(cursor, "rating");
                int columnIndex16 = CursorUtil.getColumnIndex(cursor, "categoryId");
                int columnIndex17 = CursorUtil.getColumnIndex(cursor, "youtubeTrailer");
                int columnIndex18 = CursorUtil.getColumnIndex(cursor, "episodeRunTime");
                ArrayList arrayList2 = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    // Four fields go through the constructor. favorite becomes false when its
                    // column is absent. episodeId, status and position become null when absent or
                    // NULL, and the boxed Integer and Long keep null distinct from 0. Example: a
                    // result without episodeId, status and position gives null for all three.
                    Series seriesResult = new SeriesResult(columnIndex == -1 ? false : cursor.getInt(columnIndex) != 0, (columnIndex2 == -1 || cursor.isNull(columnIndex2)) ? null : Integer.valueOf(cursor.getInt(columnIndex2)), (columnIndex3 == -1 || cursor.isNull(columnIndex3)) ? null : cursor.getString(columnIndex3), (columnIndex4 == -1 || cursor.isNull(columnIndex4)) ? null : Long.valueOf(cursor.getLong(columnIndex4)));
                    // Each later field is set only when its column exists; an absent column leaves
                    // the value the SeriesResult constructor gave that field.
                    if (columnIndex5 != -1) {
                        seriesResult.setNum(cursor.getInt(columnIndex5));
                    }
                    if (columnIndex6 != -1) {
                        // name is read without an isNull check, unlike cover, plot and the other
                        // text columns below.
                        seriesResult.setName(cursor.getString(columnIndex6));
                    }
                    if (columnIndex7 != -1) {
                        seriesResult.setSeriesId(cursor.getInt(columnIndex7));
                    }
                    if (columnIndex8 != -1) {
                        seriesResult.setCover(cursor.isNull(columnIndex8) ? null : cursor.getString(columnIndex8));
                    }
                    if (columnIndex9 != -1) {
                        seriesResult.setPlot(cursor.isNull(columnIndex9) ? null : cursor.getString(columnIndex9));
                    }
                    if (columnIndex10 != -1) {
                        seriesResult.setCast(cursor.isNull(columnIndex10) ? null : cursor.getString(columnIndex10));
                    }
                    if (columnIndex11 != -1) {
                        seriesResult.setDirector(cursor.isNull(columnIndex11) ? null : cursor.getString(columnIndex11));
                    }
                    if (columnIndex12 != -1) {
                        seriesResult.setGenre(cursor.isNull(columnIndex12) ? null : cursor.getString(columnIndex12));
                    }
                    if (columnIndex13 != -1) {
                        seriesResult.setReleaseDate(cursor.isNull(columnIndex13) ? null : cursor.getString(columnIndex13));
                    }
                    if (columnIndex14 != -1) {
                        seriesResult.setLastModified(cursor.getInt(columnIndex14));
                    }
                    if (columnIndex15 != -1) {
                        seriesResult.setRating(cursor.getInt(columnIndex15));
                    }
                    if (columnIndex16 != -1) {
                        seriesResult.setCategoryId(cursor.getInt(columnIndex16));
                    }
                    if (columnIndex17 != -1) {
                        if (cursor.isNull(columnIndex17)) {
                            string = null;
                        } else {
                            string = cursor.getString(columnIndex17);
                        }
                        seriesResult.setYoutubeTrailer(string);
                    }
                    if (columnIndex18 != -1) {
                        seriesResult.setEpisodeRunTime(cursor.getInt(columnIndex18));
                    }
                    arrayList2.add(seriesResult);
                }
                return arrayList2;
        }
    }

    /**
     * Channel constructor. This overload is chosen when the caller's first argument has static
     * type RoomSQLiteQuery.
     */
    public CursorListMapper(RoomSQLiteQuery roomSQLiteQuery, RoomDatabase roomDatabase, String[] strArr) {
        super(roomSQLiteQuery, roomDatabase, strArr);
        this.kind = 0;
    }
}
