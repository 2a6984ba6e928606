/*
 * Room-backed DAO for movie rows. Each method returns the result of CoroutinesRoom.execute and
 * suspends on the given Continuation. Writes pass true for the in-transaction flag. Reads pass
 * false with a fresh CancellationSignal so a cancelled coroutine can stop the query. Single
 * inserts and deletes use DaoStatements helpers bound to the adapters made in the constructor.
 * Details are read through a hand-written join that maps one row and then releases its pooled
 * query.
 */
package app.channel;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.welbera.dataprovider.models.Movie;
import com.welbera.dataprovider.models.MovieResult;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Implementation of MovieDao.
 */
public final class MovieDaoImpl extends MovieDao {
    /**
     * Shared by every call of this DAO; reads go through it directly and writes go through the
     * adapters below.
     */
    public final RoomDatabase database;
    /**
     * Built once and reused by every insert, so each single-row write shares one adapter instance.
     */
    public final MovieInsertAdapter insertAdapter;
    public final MovieDeleteAdapter deleteAdapter;

    /**
     * The same database goes to BaseDao and to each adapter, so every statement runs against one
     * connection pool.
     */
    public MovieDaoImpl(RoomDatabase database) {
        super(database);
        this.database = database;
        this.insertAdapter = new MovieInsertAdapter(database);
        this.deleteAdapter = new MovieDeleteAdapter(database);
        // The update adapter is built but not kept.
        new MovieUpdateAdapter(database);
    }

    @Override
    public Object insert(Movie movie, Continuation continuation) {
        // DaoStatements.insertOne wraps the adapter and the row in a callable, which runs inside a
        // transaction.
        return CoroutinesRoom.execute(database, true, DaoStatements.insertOne(database, insertAdapter, movie), continuation);
    }

    @Override
    public Object insertAll(List movies, Continuation continuation) {
        // The batch goes to TransactionCallable as kind 1 with this DAO as owner; the list is
        // untyped, so its elements are not checked here.
        return CoroutinesRoom.execute(database, true, new TransactionCallable(this, movies, 1), continuation);
    }

    @Override
    public Object delete(Movie movie, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, DaoStatements.deleteOne(database, deleteAdapter, movie), continuation);
    }

    /**
     * The three table names match the tables the details query also reads: Movie, MovieStatus and
     * Favorite.
     */
    @Override
    public PagingSource<Integer, MovieResult> getMoviesByQuery(SupportSQLiteQuery query) {
        // A raw query: the mapper reads only the columns it selects.
        return new QueryResultMapper(query, database, new String[]{"Movie", "MovieStatus", "Favorite"});
    }

    @Override
    public Object getMovieDetails(int streamId, Continuation continuation) {
        // The LEFT JOIN keeps a movie that has no MovieStatus row, so status and position come
        // back NULL for it. is_favorite counts the Favorite rows of type 'movie' for this streamId
        // whose removed flag is 0. For example, two such rows give 2, and one removed row alone
        // gives 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT M.*,MS.status,MS.position,(SELECT COUNT(*) FROM Favorite WHERE reference=M.streamId"
                + " AND type='movie' AND removed=0) AS is_favorite FROM Movie M LEFT JOIN MovieStatus MS ON M.streamId=MS.movieId WHERE M.streamId=?", 1);
        // Argument indexes start at 1; the int id is widened to long for binding.
        query.bindLong(1, streamId);
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), () -> {
            Cursor cursor = DBUtil.query(database, query, false, null);
            try {
                // An unknown streamId yields no row and a null result; the finally block still
                // closes the cursor and releases the query.
                if (!cursor.moveToFirst()) {
                    return null;
                }
                int idx_status = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                int idx_position = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                // Any non-zero count, such as 2, becomes true. Status and position are read only
                // when not NULL, because the join can leave them empty.
                MovieResult movie = new MovieResult(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "is_favorite")) != 0,
                        cursor.isNull(idx_status) ? null : cursor.getString(idx_status),
                        cursor.isNull(idx_position) ? null : cursor.getLong(idx_position));
                movie.setStreamId(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "streamId")));
                movie.setNum(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "num")));
                movie.setName(string(cursor, "name"));
                movie.setStreamType(string(cursor, "streamType"));
                movie.setStreamIcon(string(cursor, "streamIcon"));
                movie.setRating(string(cursor, "rating"));
                movie.setAdded(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "added")));
                movie.setCategoryId(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "categoryId")));
                movie.setContainerExtension(string(cursor, "containerExtension"));
                return movie;
            } finally {
                cursor.close();
                // Returns the query to Room's pool after the cursor is closed; the query must not
                // be used again once this runs.
                query.release();
            }
        }, continuation);
    }

    /**
     * Resolves the column by name, so a missing column throws rather than reading the wrong index;
     * a SQL NULL maps to null.
     */
    private static String string(Cursor cursor, String column) {
        int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    public Object getAllStreamIds(Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT streamId FROM Movie", 0);
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), DaoStatements.ids(database, query), continuation);
    }

    @Override
    public Object deleteByIds(List streamIds, Continuation continuation) {
        // The SQL prefix ends at the open bracket, and DaoStatements.deleteIn completes it from
        // the id list inside a transaction.
        return CoroutinesRoom.execute(database, true, DaoStatements.deleteIn(database, "DELETE FROM Movie WHERE streamId IN (", streamIds), continuation);
    }
}
