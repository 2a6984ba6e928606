/*
 * Implements the history DAO by hand. The constructor builds two Room adapters: one inserts or
 * replaces a full row, and one deletes by the id and type key. The watch list is a paged source
 * over History ordered by the watched time, newest first. Suspend writes run through
 * CoroutinesRoom.execute in transaction mode.
 */
package app.channel;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welbera.dataprovider.models.History;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Implementation of HistoryDao: one row per watched movie or series (id and type), newest first.
 */
public final class HistoryDaoImpl extends HistoryDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<History> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<History> deleteAdapter;

    public HistoryDaoImpl(RoomDatabase database) {
        super(database);
        this.database = database;
        // Watching an item again replaces its row, with the new watched time.
        this.insertAdapter = new EntityInsertionAdapter<History>(database) {
            @Override
            public String createQuery() {
                // Columns bind in the order id, type, title, cover, watched. Any change to this
                // column list must be matched by the indexes in bind.
                return "INSERT OR REPLACE INTO `History` (`id`,`type`,`title`,`cover`,`watched`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, History history) {
                statement.bindLong(1, history.getId());
                // type, title and cover go to bindString without null checks, so each must be
                // non-null for the insert to bind.
                statement.bindString(2, history.getType());
                statement.bindString(3, history.getTitle());
                statement.bindString(4, history.getCover());
                statement.bindLong(5, history.getWatched());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<History>(database) {
            @Override
            public String createQuery() {
                // The delete matches both id and type, so a movie and a series that share an id
                // are separate rows.
                return "DELETE FROM `History` WHERE `id` = ? AND `type` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, History history) {
                statement.bindLong(1, history.getId());
                statement.bindString(2, history.getType());
            }
        };
    }

    @Override
    public HistoryMapper getWatchHistoryDao() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM History ORDER BY watched DESC", 0);
        // History is the only watched table, so every insert or delete invalidates and reloads the
        // source.
        return new HistoryMapper(query, database, new String[]{"History"});
    }

    @Override
    public Object insert(History history, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new HistorySeriesCall(this, history, 1), continuation);
    }

    @Override
    public Object insertAll(List items, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new BulkInsertCall(this, items, 2), continuation);
    }

    @Override
    public Object delete(History history, Continuation continuation) {
        // Deletion goes through the shared deleteOne callable, which wraps the adapter call in its
        // own transaction.
        return CoroutinesRoom.execute(database, true, DaoStatements.deleteOne(database, deleteAdapter, history), continuation);
    }
}
