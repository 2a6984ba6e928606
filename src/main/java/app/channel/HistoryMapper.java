package app.channel;

import android.database.Cursor;

import com.welbera.dataprovider.models.History;

import java.util.ArrayList;
import java.util.List;

import app.db.ColumnIndexUtil;
import app.paging.CursorRowConverter;

/**
 * Maps each cursor row to a History; a missing column yields the index returned by getColumnIndex.
 */
public final class HistoryMapper extends CursorRowConverter<History> {
    @Override
    public final List<History> convertRows(Cursor query) {
        final int _cursorIndexOfId = ColumnIndexUtil.getColumnIndex(query, "id");
        final int _cursorIndexOfType = ColumnIndexUtil.getColumnIndex(query, "type");
        final int _cursorIndexOfTitle = ColumnIndexUtil.getColumnIndex(query, "title");
        final int _cursorIndexOfCover = ColumnIndexUtil.getColumnIndex(query, "cover");
        final int _cursorIndexOfWatched = ColumnIndexUtil.getColumnIndex(query, "watched");
        // Presizes the list to the row count so adding rows does not grow it.
        int _tmpCacheSize = query.getCount();
        ArrayList<History> _result = new ArrayList(_tmpCacheSize);
        // Reads from the cursor's current position onward; a fresh cursor starts before the first
        // row.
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

    public HistoryMapper(final androidx.room.w _statement, final androidx.room.s_2 _db, final String[] _tableNames) {
        super(_statement, _db, _tableNames);
    }
}
