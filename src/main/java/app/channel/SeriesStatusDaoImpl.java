/*
 * Room implementation of SeriesStatusDao over the SeriesStatus table, whose rows the shown SQL
 * identifies by the pair seriesId and episodeId. The constructor builds the insert, delete and
 * whole-row update adapters against the shared database. Writes then run through
 * CoroutinesRoom.execute inside a Room transaction, and both reads run outside one with a
 * CancellationSignal. createdAt and updatedAt cross the database boundary as Long values produced
 * by DateConverter.dateToMillis and read back through DateConverter.millisToDate, so the write
 * binding and the read mapping must stay in step.
 */
package app.channel;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.welbera.dataprovider.models.SeriesStatus;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.converters.DateConverter;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class SeriesStatusDaoImpl extends SeriesStatusDao {
    /**
     * The adapters and every execute call in this class use this one database.
     */
    public final RoomDatabase __db;

    public final DateConverter timestampConverter = new DateConverter();

    /**
     * An inline insert adapter; its bind positions must match the six columns listed in its SQL.
     */
    public final EntityInsertionAdapter<SeriesStatus> __insertAdapterOfSeriesStatus;

    /**
     * Matches on both seriesId and episodeId; delete goes through this adapter.
     */
    public final SeriesStatusDeleteAdapter __deleteAdapterOfSeriesStatus;

    public SeriesStatusDaoImpl(final RoomDatabase __db) {
        super(__db);
        this.__db = __db;
        this.__insertAdapterOfSeriesStatus = new EntityInsertionAdapter<SeriesStatus>(__db) {
            @Override
            public String createQuery() {
                // With INSERT OR REPLACE, a row that clashes on a uniqueness constraint is
                // replaced by the new values instead of failing the insert.
                return "INSERT OR REPLACE INTO `SeriesStatus` (`seriesId`,`episodeId`,`status`,`position`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    SeriesStatus e) {
                statement.bindLong(1, e.getSeriesId());
                statement.bindLong(2, e.getEpisodeId());
                // status is bound without a null check, so it must not be null here.
                statement.bindString(3, e.getStatus());
                statement.bindLong(4, e.getPosition());
                final Long _tmp;
                // A null Long from the converter is stored as SQL NULL. On read, such a row
                // reaches millisToDate as null, and the reads below throw IllegalStateException
                // whenever the resulting Date is null.
                _tmp = DateConverter.dateToMillis(e.getCreatedAt());
                if (_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp);
                }
                final Long _tmp_1;
                _tmp_1 = DateConverter.dateToMillis(e.getUpdatedAt());
                if (_tmp_1 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, _tmp_1);
                }
            }
        };
        this.__deleteAdapterOfSeriesStatus = new SeriesStatusDeleteAdapter(__db);
        // Update adapter for the whole row, matched by the composite key; it is built inline and
        // not kept.
        new EntityDeletionOrUpdateAdapter<SeriesStatus>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `SeriesStatus` SET `seriesId` = ?,`episodeId` = ?,`status` = ?,`position` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `seriesId` = ? AND `episodeId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    SeriesStatus e) {
                statement.bindLong(1, e.getSeriesId());
                statement.bindLong(2, e.getEpisodeId());
                statement.bindString(3, e.getStatus());
                statement.bindLong(4, e.getPosition());
                final Long _tmp;
                _tmp = DateConverter.dateToMillis(e.getCreatedAt());
                if (_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp);
                }
                final Long _tmp_1;
                _tmp_1 = DateConverter.dateToMillis(e.getUpdatedAt());
                if (_tmp_1 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, _tmp_1);
                }
                // Positions 7 and 8 repeat seriesId and episodeId for the WHERE clause, so the
                // update always matches on the object's own key pair: seriesId 3 and episodeId 12
                // update only the row holding 3 and 12, leaving those two values unchanged.
                statement.bindLong(7, e.getSeriesId());
                statement.bindLong(8, e.getEpisodeId());
            }
        };
    }

    @Override
    public Object insert(final SeriesStatus seriesStatus, final Continuation $completion) {
        // A single-row insert through MixedDaoCall, run inside a Room transaction.
        return CoroutinesRoom.execute(__db, true, new MixedDaoCall(this, seriesStatus, 3), $completion);
    }

    @Override
    public Object delete(final SeriesStatus seriesStatus, final Continuation $completion) {
        // Goes through the composite-key delete adapter, so only the passed object's seriesId and
        // episodeId select the row.
        return CoroutinesRoom.execute(__db, true, DaoStatements.deleteOne(__db, __deleteAdapterOfSeriesStatus, seriesStatus), $completion);
    }

    @Override
    public Object insertAll(final List seriesStatuses,
            final Continuation $completion) {
        // The list goes to UnlockedCategoryQuery inside one transaction, so its writes commit or
        // roll back together.
        return CoroutinesRoom.execute(__db, true, new UnlockedCategoryQuery(this, 5, seriesStatuses),
                $completion);
    }

    @Override
    public Object getStatusByEpisode(final int episodeId,
            final Continuation<? super SeriesStatus> $completion) {
        // LIMIT 1 with no ORDER BY: if several rows share this episodeId under different seriesId
        // values, the SQL does not fix which one comes back.
        final String _sql = "SELECT * FROM SeriesStatus WHERE episodeId=? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, episodeId);
        // Lets a cancelled coroutine abort the query while it runs.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SeriesStatus>() {
            @Override
            public SeriesStatus call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are resolved once by name; a missing column throws instead of
                    // reading the wrong field.
                    final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
                    final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
                    final SeriesStatus _result;
                    // No matching row gives a null result, not an exception.
                    if (_cursor.moveToFirst()) {
                        final int _tmpSeriesId;
                        _tmpSeriesId = _cursor.getInt(_cursorIndexOfSeriesId);
                        final int _tmpEpisodeId;
                        _tmpEpisodeId = _cursor.getInt(_cursorIndexOfEpisodeId);
                        // The key pair goes through the constructor; status, position and both
                        // dates are set afterwards through setters.
                        _result = new SeriesStatus(_tmpSeriesId, _tmpEpisodeId);
                        final String _tmpStatus;
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        _result.setStatus(_tmpStatus);
                        final long _tmpPosition;
                        _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
                        _result.setPosition(_tmpPosition);
                        final Long _tmp;
                        // A NULL column is passed on as a null Long instead of being read as a
                        // number, so DateConverter decides what Date it becomes.
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
                        }
                        final Date _tmpCreatedAt;
                        _tmpCreatedAt = DateConverter.millisToDate(_tmp);
                        if (_tmpCreatedAt == null) {
                            // Both dates are required on read: a null Date aborts the whole lookup
                            // with IllegalStateException instead of returning a partly filled
                            // object.
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        } else {
                            _result.setCreatedAt(_tmpCreatedAt);
                        }
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        }
                        final Date _tmpUpdatedAt;
                        _tmpUpdatedAt = DateConverter.millisToDate(_tmp_1);
                        if (_tmpUpdatedAt == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        } else {
                            _result.setUpdatedAt(_tmpUpdatedAt);
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor and the pooled query are returned in finally, whatever the
                    // outcome.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getStatusUpdatedAfter(final long timestamp,
            final Continuation<? super List<SeriesStatus>> $completion) {
        // The comparison is strict: a row whose updatedAt equals timestamp is left out, and a NULL
        // updatedAt never matches. timestamp must use the unit that dateToMillis writes; passing
        // 5000 returns rows stored with 5001 or more.
        final String _sql = "SELECT * FROM SeriesStatus WHERE updatedAt > ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, timestamp);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SeriesStatus>>() {
            @Override
            public List<SeriesStatus> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
                    final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
                    // The rows come back in whatever order SQLite yields, since the SQL has no
                    // ORDER BY; no matches give an empty list.
                    final List<SeriesStatus> _result = new ArrayList<SeriesStatus>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SeriesStatus _item;
                        final int _tmpSeriesId;
                        _tmpSeriesId = _cursor.getInt(_cursorIndexOfSeriesId);
                        final int _tmpEpisodeId;
                        _tmpEpisodeId = _cursor.getInt(_cursorIndexOfEpisodeId);
                        // Built the same way as in getStatusByEpisode: the key pair through the
                        // constructor, then the setters.
                        _item = new SeriesStatus(_tmpSeriesId, _tmpEpisodeId);
                        final String _tmpStatus;
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        _item.setStatus(_tmpStatus);
                        final long _tmpPosition;
                        _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
                        _item.setPosition(_tmpPosition);
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
                        }
                        final Date _tmpCreatedAt;
                        _tmpCreatedAt = DateConverter.millisToDate(_tmp);
                        if (_tmpCreatedAt == null) {
                            // One row with a null converted date fails the whole list, not just
                            // that row.
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        } else {
                            _item.setCreatedAt(_tmpCreatedAt);
                        }
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        }
                        final Date _tmpUpdatedAt;
                        _tmpUpdatedAt = DateConverter.millisToDate(_tmp_1);
                        if (_tmpUpdatedAt == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        } else {
                            _item.setUpdatedAt(_tmpUpdatedAt);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor and the query are released in finally, even when a row throws
                    // part-way through the list.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }
}
