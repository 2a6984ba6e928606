/*
 * Maps History rows out of a Room cursor for a LIMIT/OFFSET paging source. The base class runs the
 * given query one page at a time and passes each page's cursor to convertRows. convertRows reads
 * five named columns and builds one History per row.
 */
package app.channel;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import android.database.Cursor;

import com.welbera.dataprovider.models.History;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.paging.LimitOffsetPagingSource;

public final class HistoryMapper extends LimitOffsetPagingSource<History> {
    @Override
    public final List<History> convertRows(Cursor query) {
        // Indices are resolved once per page, before the loop, so each row costs only positional
        // reads; the query must expose id, type, title, cover and watched.
        final int _cursorIndexOfId = CursorUtil.getColumnIndex(query, "id");
        final int _cursorIndexOfType = CursorUtil.getColumnIndex(query, "type");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(query, "title");
        final int _cursorIndexOfCover = CursorUtil.getColumnIndex(query, "cover");
        final int _cursorIndexOfWatched = CursorUtil.getColumnIndex(query, "watched");
        int _tmpCacheSize = query.getCount();
        ArrayList<History> _result = new ArrayList(_tmpCacheSize);
        // moveToNext reads from the cursor's current position to its end, so each remaining row
        // becomes one History in cursor order; an empty cursor yields an empty list.
        while ((query.moveToNext())) {
            final int _tmpId;
            _tmpId = query.getInt(_cursorIndexOfId);
            final String _tmpType;
            _tmpType = query.getString(_cursorIndexOfType);
            final String _tmpTitle;
            _tmpTitle = query.getString(_cursorIndexOfTitle);
            final String _tmpCover;
            _tmpCover = query.getString(_cursorIndexOfCover);
            final long _tmpWatched;
            _tmpWatched = query.getLong(_cursorIndexOfWatched);
            final History _item;
            _item = new History(_tmpId, _tmpType, _tmpTitle, _tmpCover, _tmpWatched);
            _result.add(_item);
        }
        return _result;
    }

    /**
     * The statement, database and table names go to LimitOffsetPagingSource, which uses the tables
     * to tell when its pages are stale.
     */
    public HistoryMapper(final RoomSQLiteQuery _statement, final RoomDatabase _db, final String[] _tableNames) {
        super(_statement, _db, _tableNames);
    }
}
