/*
 * Room implementation of ReminderDao over the Reminder table. The constructor builds the statement
 * helpers once against the shared RoomDatabase. Each operation then wraps its SQL in a Callable
 * that CoroutinesRoom.execute runs as a suspending call: writes run with the in-transaction flag
 * set, and reads run without it and with a CancellationSignal. Both time-based SQL statements
 * compare against the current time in milliseconds, so startTimestamp and stopTimestamp must be
 * stored in milliseconds since the epoch.
 */
package app.channel;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.welbera.dataprovider.models.Reminder;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ReminderDaoImpl extends ReminderDao {
    /**
     * The adapters, the shared statements and every execute call all use this one database.
     */
    public final RoomDatabase __db;

    public final ReminderInsertAdapter __insertAdapterOfReminder;

    /**
     * A shared statement that deleteExpired must acquire and release around each use.
     */
    public final ReminderDeleteExpiredStatement __preparedStmtOfDeleteExpired;

    public final ReminderDeleteAdapter __deleteAdapterOfReminder;

    /**
     * Only the insert and delete adapters and the expired-row delete statement are kept as
     * fields; nothing else here can reach the others.
     */
    public ReminderDaoImpl(RoomDatabase __db) {
        super(__db);
        this.__db = __db;
        this.__insertAdapterOfReminder = new ReminderInsertAdapter(__db);
        this.__deleteAdapterOfReminder = new ReminderDeleteAdapter(__db);
        // The update and delete-by-id statements are built but not kept.
        new ReminderUpdateAdapter(__db);
        this.__preparedStmtOfDeleteExpired = new ReminderDeleteExpiredStatement(__db);
        new ReminderDeleteByIdStatement(__db);
    }

    @Override
    public Object insert(final Reminder reminder, final Continuation $completion) {
        // With true, Room runs the insert inside a transaction.
        return CoroutinesRoom.execute(__db, true, new MixedDaoCall(this, reminder, 2), $completion);
    }

    @Override
    public Object insertAll(final List reminders,
            final Continuation $completion) {
        // The list goes unchanged to UnlockedCategoryQuery inside one Room transaction, so its
        // writes commit or roll back together.
        return CoroutinesRoom.execute(__db, true, new UnlockedCategoryQuery(this, 4, reminders),
                $completion);
    }

    @Override
    public Object delete(final Reminder reminder, final Continuation $completion) {
        // The delete adapter handed to deleteOne matches rows on id alone, so only the reminder's
        // id decides which row is removed.
        return CoroutinesRoom.execute(__db, true, DaoStatements.deleteOne(__db, __deleteAdapterOfReminder, reminder), $completion);
    }

    /**
     * Removes only reminders whose stopTimestamp is already past.
     */
    @Override
    public Object deleteExpired(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired before the transaction starts and released in the
                // outer finally, so it returns to the shared pool even if the delete or the commit
                // throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpired.acquire();
                try {
                    // endTransaction commits only if setTransactionSuccessful has run, so an
                    // exception from executeUpdateDelete rolls the delete back.
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteExpired.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object getAllReminders(final Continuation<? super List<Reminder>> $completion) {
        // Only reminders that start strictly after now are returned. STRFTIME('%s', 'now') gives
        // whole UTC seconds, and multiplying by 1000 gives milliseconds: with now at 100 seconds,
        // a row with startTimestamp 100000 is left out and one with 100001 is kept.
        final String _sql = " SELECT * FROM Reminder WHERE startTimestamp > STRFTIME('%s', 'now')*1000";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Passed to Room so that cancelling the calling coroutine can abort the running query.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Reminder>>() {
            @Override
            public List<Reminder> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once, before the loop; a missing
                    // column throws IllegalArgumentException instead of reading the wrong field.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
                    final int _cursorIndexOfChannelTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "channelTitle");
                    final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
                    final int _cursorIndexOfStopTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "stopTimestamp");
                    // Sized to the row count. No matching rows gives an empty list, not null.
                    final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Reminder _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpTitle;
                        // Title is the only column read with an explicit NULL check, matching the
                        // insert adapter, which binds null only for title.
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        final int _tmpChannelId;
                        _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
                        final String _tmpChannelTitle;
                        _tmpChannelTitle = _cursor.getString(_cursorIndexOfChannelTitle);
                        final long _tmpStartTimestamp;
                        _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
                        final long _tmpStopTimestamp;
                        _tmpStopTimestamp = _cursor.getLong(_cursorIndexOfStopTimestamp);
                        _item = new Reminder(_tmpId,_tmpTitle,_tmpDescription,_tmpChannelId,_tmpChannelTitle,_tmpStartTimestamp,_tmpStopTimestamp);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor and the pooled query are returned in finally, even if mapping a
                    // row throws; _statement must not be used after release.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }
}
