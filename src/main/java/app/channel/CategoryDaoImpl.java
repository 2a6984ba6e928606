/*
 * Runs the Category table's reads and writes. Each write builds a callable and hands it to
 * CoroutinesRoom.execute with the transaction flag set. Each read acquires a RoomSQLiteQuery from
 * Room's pool, binds its arguments and passes it to a callable that maps the rows. Flow reads go
 * through CoroutinesRoom.createFlow with the tables they watch, so the callable runs again
 * whenever one of those tables changes. The insert and update adapters are built once in the
 * constructor and shared with the callables through the public fields.
 */
package app.channel;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.welbera.dataprovider.models.Category;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.List;
import java.util.TreeMap;

public final class CategoryDaoImpl extends CategoryDao {
    /**
     * Shared with the callables, which read it directly to open cursors and transactions.
     */
    public final RoomDatabase database;
    public final CategoryInsertAdapter insertAdapter;
    public final CategoryUpdateAdapter updateAdapter;

    public CategoryDaoImpl(RoomDatabase database) {
        super(database);
        this.database = database;
        this.insertAdapter = new CategoryInsertAdapter(database);
        new CategoryDeleteAdapter(database);
        this.updateAdapter = new CategoryUpdateAdapter(database);
    }

    @Override
    public final Object insertAll(List categories, Continuation continuation) {
        // HistorySeriesCall kind 0 inserts the whole list through insertAdapter in one
        // transaction, so either every category in it is written or none is.
        HistorySeriesCall callable = new HistorySeriesCall(this, categories, 0);
        // The true argument asks CoroutinesRoom to run the callable inside a transaction.
        return CoroutinesRoom.execute(this.database, true, callable, continuation);
    }

    @Override
    public final Object insert(Category category, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, DaoStatements.insertOne(this.database, this.insertAdapter, category), continuation);
    }

    @Override
    public final Object delete(Category category, Continuation continuation) {
        // Runs the update adapter: the lock toggle relies on this to save the flipped flag.
        TransactionCallable callable = new TransactionCallable(this, category, 0);
        return CoroutinesRoom.execute(this.database, true, callable, continuation);
    }

    @Override
    public final Object deleteCategories(List categories, String type, Continuation callback) {
        // The type is bound before the ids, so an id is deleted only when it also has that type.
        // See DeleteCategoriesCall.
        DeleteCategoriesCall callable = new DeleteCategoriesCall(this, categories, type);
        return CoroutinesRoom.execute(this.database, true, callable, callback);
    }

    @Override
    public final Flow getCategoriesByType(String type) {
        TreeMap<Integer, RoomSQLiteQuery> map = RoomSQLiteQuery.queryPool;
        // The second argument to acquire is the number of bind arguments and must match the
        // placeholders in the SQL.
        RoomSQLiteQuery queryStatement = RoomSQLiteQuery.acquire("SELECT * FROM Category WHERE categoryType=? ORDER BY categoryOrder", 1);
        // Bind indexes start at 1, so index 1 fills the single ? for categoryType.
        queryStatement.bindString(1, type);
        // Kind 0 maps full Category rows and keeps the query until finalize, because the Flow may
        // run it many times.
        CategoryQueryCall callable = new CategoryQueryCall(this, queryStatement, 0);
        // false means no transaction. Watching Category makes the Flow emit a fresh list after a
        // change to that table.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"Category"}, callable);
    }

    @Override
    public final Flow getUnlockedCategories(String type) {
        TreeMap<Integer, RoomSQLiteQuery> map = RoomSQLiteQuery.queryPool;
        // Same as getCategoriesByType, but it also drops rows whose locked column is non-zero. The
        // adapters store locked as 0 or 1.
        RoomSQLiteQuery queryStatement = RoomSQLiteQuery.acquire("SELECT * FROM Category WHERE categoryType=? And locked=0 ORDER BY categoryOrder", 1);
        queryStatement.bindString(1, type);
        UnlockedCategoryQuery callable = new UnlockedCategoryQuery(this, 1, queryStatement);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"Category"}, callable);
    }
    

    @Override
    public final Flow getCatchupCategories() {
        TreeMap<Integer, RoomSQLiteQuery> map = RoomSQLiteQuery.queryPool;
        // Lists only live categories that have at least one archived channel, grouped so each
        // appears once.
        RoomSQLiteQuery queryStatement = RoomSQLiteQuery.acquire("SELECT Category.* FROM Category JOIN Channel ON Category.categoryId = Channel.categoryId WHERE Category.categoryType='live' AND Channel.tvArchive != 0 GROUP BY Category.categoryId", 0);
        // FavoriteInsertCall kind 0 maps these rows to Category objects. The SQL has no ?
        // placeholders, so acquire is given 0 bind arguments.
        FavoriteInsertCall callable = new FavoriteInsertCall(this, queryStatement, 0);
        // Channel is watched too, because a change to a channel's tvArchive or categoryId can add
        // a category to this result or remove it.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"Category", "Channel"}, callable);
    }

    @Override
    public final Flow getUnlockedCatchupCategories() {
        TreeMap<Integer, RoomSQLiteQuery> map = RoomSQLiteQuery.queryPool;
        // The same catch-up join with locked=0 added, so locked categories are left out.
        RoomSQLiteQuery queryStatement = RoomSQLiteQuery.acquire("SELECT Category.* FROM Category JOIN Channel ON Category.categoryId = Channel.categoryId WHERE Category.categoryType='live' AND Channel.tvArchive != 0 And locked=0 GROUP BY Category.categoryId", 0);
        // BulkInsertCall kind 0 does the same Category mapping as the other flows and releases the
        // query only in finalize.
        BulkInsertCall callable = new BulkInsertCall(this, queryStatement, 0);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"Category", "Channel"}, callable);
    }

    @Override
    public final Object getCategoryIds(String type, Continuation callback) {
        TreeMap<Integer, RoomSQLiteQuery> map = RoomSQLiteQuery.queryPool;
        RoomSQLiteQuery queryStatement = RoomSQLiteQuery.acquire("SELECT categoryId from Category WHERE categoryType=?", 1);
        queryStatement.bindString(1, type);
        // The CancellationSignal is passed to execute so the query can be cancelled along with the
        // calling coroutine.
        CancellationSignal cancellationSignal = new CancellationSignal();
        // Kind 1 reads the first column of each row as an int and releases the query in its
        // finally block, since this one-shot read runs once.
        CategoryQueryCall callable = new CategoryQueryCall(this, queryStatement, 1);
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, callable, callback);
    }

    @Override
    public final Flow getLiveCategoriesWithChannels() {
        TreeMap<Integer, RoomSQLiteQuery> map = RoomSQLiteQuery.queryPool;
        // The correlated COUNT keeps only live categories that have at least one channel. For
        // example, a category whose COUNT is 0 fails the >0 test and is skipped. The newlines and
        // spaces inside the SQL do not change the query.
        RoomSQLiteQuery queryStatement = RoomSQLiteQuery.acquire("\n        SELECT Category.* FROM Category WHERE categoryType='live' AND \n        (SELECT COUNT(*) FROM Channel WHERE Channel.categoryId=Category.categoryId)>0 \n        ORDER BY categoryOrder\n    ", 0);
        // MixedDaoCall kind 0 maps the rows to Category and keeps the query until finalize for the
        // Flow's re-runs.
        MixedDaoCall callable = new MixedDaoCall(this, queryStatement, 0);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"Category", "Channel"}, callable);
    }
}
