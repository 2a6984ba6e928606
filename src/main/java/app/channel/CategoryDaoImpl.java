package app.channel;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.welbera.dataprovider.models.Category;

import coroutines.Continuation;
import flow.DataFlow;
import query.UnlockedCategoryQuery;
import app.repository.ContinuationCallback;

import java.util.List;
import java.util.TreeMap;

/**
 * Builds each query, binds its arguments and hands a callable to Room's coroutine helpers.
 */
public final class CategoryDaoImpl extends CategoryDao {
    public final RoomDatabase database;
    public final CategoryInsertAdapter insertAdapter;
    public final CategoryUpdateAdapter updateAdapter;

    public CategoryDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new CategoryInsertAdapter(database);
        // The delete adapter is built but not kept.
        new CategoryDeleteAdapter(database);
        this.updateAdapter = new CategoryUpdateAdapter(database);
    }

    @Override
    public final Object insertAll(List categories, Continuation continuation) {
        HistorySeriesCall callable = new HistorySeriesCall(this, categories, 0);
        return CoroutinesRoom.execute(this.database, callable, continuation);
    }

    @Override
    public final Object delete(Continuation continuation, Object category) {
        TransactionCallable callable = new TransactionCallable(this, (Category) category, 0);
        return CoroutinesRoom.execute(this.database, callable, continuation);
    }

    @Override
    public final Object setCategoriesLocked(List categories, String type, ContinuationCallback callback) {
        // Despite the name, this runs DeleteCategoriesCall, which removes rows rather than
        // updating a locked flag.
        DeleteCategoriesCall callable = new DeleteCategoriesCall(this, categories, type);
        return CoroutinesRoom.execute(this.database, callable, callback);
    }

    @Override
    public final DataFlow getCategoriesByType(String type) {
        TreeMap<Integer, RoomSQLiteQuery> map = RoomSQLiteQuery.queryPool;
        // The first argument to acquire is the number of bind arguments and must match the
        // placeholders in the SQL.
        RoomSQLiteQuery queryStatement = RoomSQLiteQuery.Companion.acquire(1, "SELECT * FROM Category WHERE categoryType=? ORDER BY categoryOrder");
        queryStatement.bindString(1, type);
        CategoryQueryCall callable = new CategoryQueryCall(this, queryStatement, 0);
        // The flow reruns the callable whenever the Category table changes, which is why kind 0
        // keeps its query until finalize.
        return CoroutinesRoom.createFlow(this.database, new String[]{"Category"}, callable);
    }

    @Override
    public final DataFlow getCategoriesByName(String type) {
        TreeMap<Integer, RoomSQLiteQuery> map = RoomSQLiteQuery.queryPool;
        RoomSQLiteQuery queryStatement = RoomSQLiteQuery.Companion.acquire(1, "SELECT * FROM Category WHERE categoryType=? And locked=0 ORDER BY categoryOrder");
        queryStatement.bindString(1, type);
        UnlockedCategoryQuery callable = new UnlockedCategoryQuery(this, 1, queryStatement);
        return CoroutinesRoom.createFlow(this.database, new String[]{"Category"}, callable);
    }
    

    @Override
    public final DataFlow getAllCategories() {
        TreeMap<Integer, RoomSQLiteQuery> map = RoomSQLiteQuery.queryPool;
        // Lists only categories that have at least one archived channel, grouped so each appears
        // once.
        RoomSQLiteQuery queryStatement = RoomSQLiteQuery.Companion.acquire(0, "SELECT Category.* FROM Category JOIN Channel ON Category.categoryId = Channel.categoryId WHERE Channel.tvArchive != 0 GROUP BY Category.categoryId");
        FavoriteInsertCall callable = new FavoriteInsertCall(this, queryStatement, 0);
        // Both tables are observed because the join result changes when either one does.
        return CoroutinesRoom.createFlow(this.database, new String[]{"Category", "Channel"}, callable);
    }

    @Override
    public final DataFlow getLockedCategories() {
        TreeMap<Integer, RoomSQLiteQuery> map = RoomSQLiteQuery.queryPool;
        RoomSQLiteQuery queryStatement = RoomSQLiteQuery.Companion.acquire(0, "SELECT Category.* FROM Category JOIN Channel ON Category.categoryId = Channel.categoryId WHERE Channel.tvArchive != 0 And locked=0 GROUP BY Category.categoryId");
        BulkInsertCall callable = new BulkInsertCall(this, queryStatement, 0);
        return CoroutinesRoom.createFlow(this.database, new String[]{"Category", "Channel"}, callable);
    }

    @Override
    public final Object setCategoryLocked(String type, ContinuationCallback callback) {
        TreeMap<Integer, RoomSQLiteQuery> map = RoomSQLiteQuery.queryPool;
        RoomSQLiteQuery queryStatement = RoomSQLiteQuery.Companion.acquire(1, "SELECT categoryId from Category WHERE categoryType=?");
        queryStatement.bindString(1, type);
        CancellationSignal cancellationSignal = new CancellationSignal();
        // Kind 1 returns ids only and releases the query after its single run.
        CategoryQueryCall callable = new CategoryQueryCall(this, queryStatement, 1);
        // The cancellation signal lets a cancelled coroutine abort the running query.
        return CoroutinesRoom.execute(this.database, cancellationSignal, callable, callback);
    }

    @Override
    public final DataFlow getHiddenCategories() {
        TreeMap<Integer, RoomSQLiteQuery> map = RoomSQLiteQuery.queryPool;
        // Only live categories with at least one channel are returned, in categoryOrder order.
        RoomSQLiteQuery queryStatement = RoomSQLiteQuery.Companion.acquire(0, "\n        SELECT Category.* FROM Category WHERE categoryType='live' AND \n        (SELECT COUNT(*) FROM Channel WHERE Channel.categoryId=Category.categoryId)>0 \n        ORDER BY categoryOrder\n    ");
        MixedDaoCall callable = new MixedDaoCall(this, queryStatement, 0);
        return CoroutinesRoom.createFlow(this.database, new String[]{"Category", "Channel"}, callable);
    }
}
