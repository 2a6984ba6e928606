/*
 * Room DAO for programme rows. Read methods build a RoomSQLiteQuery, binding the channel id first
 * and then any longs. They run a list or first callable that turns each row into a Program and
 * then closes the cursor and releases the query. Writes run with the in-transaction flag set:
 * inserts and deletes through adapters, and deleteOlderThan through a shared prepared statement
 * inside an explicit transaction. Reads pass false with a CancellationSignal, so their coroutine
 * can be cancelled.
 */
package app.channel;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welbera.dataprovider.models.Program;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implementation of ProgramDao; programmes are looked up by the channel's EPG id.
 */
public final class ProgramDaoImpl extends ProgramDao {
    public final RoomDatabase database;
    public final ProgramInsertAdapter insertAdapter;
    public final ProgramDeleteAdapter deleteAdapter;
    /**
     * Holds one reusable prepared statement; each use must pair acquire with release so the
     * statement can be shared between calls.
     */
    public final ProgramDeleteBeforeAdapter deleteBeforeStatement;

    public ProgramDaoImpl(RoomDatabase database) {
        super(database);
        this.database = database;
        this.insertAdapter = new ProgramInsertAdapter(database);
        this.deleteAdapter = new ProgramDeleteAdapter(database);
        // The update adapter is built but not kept.
        new ProgramUpdateAdapter(database);
        this.deleteBeforeStatement = new ProgramDeleteBeforeAdapter(database);
    }

    // Maps every row; runs once, so the query is released with its cursor.
    static Callable<List<Program>> list(RoomDatabase database, RoomSQLiteQuery query) {
        // Runs against the database without a transaction of its own; the caller's execute decides
        // that.
        return () -> {
            Cursor cursor = DBUtil.query(database, query, false, null);
            try {
                // Column indexes are looked up once by name before the loop; a missing column
                // throws at this point.
                int idx_id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int idx_title = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                int idx_description = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                int idx_channelId = CursorUtil.getColumnIndexOrThrow(cursor, "channelId");
                int idx_start = CursorUtil.getColumnIndexOrThrow(cursor, "startTimestamp");
                int idx_stop = CursorUtil.getColumnIndexOrThrow(cursor, "stopTimestamp");
                // Presized to the row count, so adding rows does not grow the list.
                List<Program> list = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    // Only title and channelId are checked for NULL before reading. Constructor
                    // order is id, title, description, channelId, start and stop.
                    list.add(new Program(cursor.getInt(idx_id), cursor.isNull(idx_title) ? null : cursor.getString(idx_title),
                            cursor.getString(idx_description), cursor.isNull(idx_channelId) ? null : cursor.getString(idx_channelId),
                            cursor.getLong(idx_start), cursor.getLong(idx_stop)));
                }
                return list;
            } finally {
                cursor.close();
                query.release();
            }
        };
    }

    /**
     * Maps every row and keeps the first; no rows gives null. For example, an id that matches
     * nothing returns null from getProgramById.
     */
    static Callable<Program> first(RoomDatabase database, RoomSQLiteQuery query) {
        Callable<List<Program>> rows = list(database, query);
        return () -> {
            List<Program> list = rows.call();
            return list.isEmpty() ? null : list.get(0);
        };
    }

    /**
     * The argument count is the number of longs plus one for the channel. With (channel, start,
     * end), the channel is bound at 1, start at 2 and end at 3.
     */
    private static RoomSQLiteQuery byChannel(String sql, String channelId, long... args) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, args.length + 1);
        query.bindString(1, channelId);
        for (int i = 0; i < args.length; i++) {
            query.bindLong(i + 2, args[i]);
        }
        return query;
    }

    @Override
    public Object insert(Program program, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, DaoStatements.insertOne(database, insertAdapter, program), continuation);
    }

    @Override
    public Object insertAll(List programs, Continuation continuation) {
        // The batch goes to HistorySeriesCall as kind 2, with this DAO as owner.
        return CoroutinesRoom.execute(database, true, new HistorySeriesCall(this, programs, 2), continuation);
    }

    @Override
    public Object delete(Program program, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, DaoStatements.deleteOne(database, deleteAdapter, program), continuation);
    }

    @Override
    public Object getProgramsByChannel(String channelId, Continuation continuation) {
        RoomSQLiteQuery query = byChannel("SELECT * FROM Program WHERE channelId=? ORDER BY startTimestamp", channelId);
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), list(database, query), continuation);
    }

    @Override
    public Object getProgramsInRange(String channelId, long start, long end, Continuation continuation) {
        // Overlap test on a half-open range: a programme matches when it stops after start and
        // starts before end. With a range of 600 to 660, a programme from 570 to 615 matches. One
        // ending exactly at 600 does not, because 600 > 600 is false.
        RoomSQLiteQuery query = byChannel("SELECT * FROM Program WHERE channelId=? AND stopTimestamp>? AND startTimestamp<? ORDER BY startTimestamp",
                channelId, start, end);
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), list(database, query), continuation);
    }

    @Override
    public Object countPrograms(Continuation continuation) {
        // A query with no arguments; the single count column is read as the first column.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM Program", 0);
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), () -> {
            // Reuses the id reader, which returns the first column of each row as an integer list.
            List<Integer> counts = DaoStatements.ids(database, query).call();
            // COUNT(*) yields one row, so the empty case only guards the get(0) call and gives 0.
            return counts.isEmpty() ? 0 : counts.get(0);
        }, continuation);
    }

    @Override
    public Object getProgramById(int id, Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Program WHERE id=?", 1);
        query.bindLong(1, id);
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), first(database, query), continuation);
    }

    @Override
    public Object deleteOlderThan(long timestamp, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, () -> {
            // The statement comes from the shared holder, so its timestamp must be bound on every
            // call.
            SupportSQLiteStatement statement = deleteBeforeStatement.acquire();
            statement.bindLong(1, timestamp);
            try {
                // The explicit transaction commits only after setTransactionSuccessful; if the
                // update throws, endTransaction rolls it back.
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            } finally {
                // The outer finally returns the statement even when the transaction or update
                // fails; it runs after endTransaction.
                deleteBeforeStatement.release(statement);
            }
        }, continuation);
    }
}
