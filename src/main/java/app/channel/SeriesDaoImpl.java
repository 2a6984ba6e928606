/*
 * Room DAO for series rows, built the same way as the movie and programme DAOs. Writes pass true
 * for the in-transaction flag, using adapters or a DaoCallable of kind 2 for batches. getSeries
 * binds a two-argument join and takes the first element of a HistorySeriesCall of kind 3. Paging
 * wraps a raw query in CursorListMapper, which is given the tables it reads.
 */
package app.channel;

import android.os.CancellationSignal;

import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.welbera.dataprovider.models.Series;
import com.welbera.dataprovider.models.SeriesResult;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Implementation of SeriesDao.
 */
public final class SeriesDaoImpl extends SeriesDao {
    public final RoomDatabase database;
    /**
     * Reused by every single-series insert made through this DAO.
     */
    public final SeriesInsertAdapter insertionAdapter;
    public final SeriesDeleteAdapter deleteAdapter;

    public SeriesDaoImpl(RoomDatabase database) {
        super(database);
        this.database = database;
        this.insertionAdapter = new SeriesInsertAdapter(database);
        this.deleteAdapter = new SeriesDeleteAdapter(database);
        // The update adapter is built but not kept.
        new SeriesUpdateAdapter(database);
    }

    @Override
    public Object insert(Series series, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, DaoStatements.insertOne(database, insertionAdapter, series), continuation);
    }

    @Override
    public Object insertAll(List series, Continuation continuation) {
        // The batch goes to DaoCallable as kind 2, with this DAO as owner.
        return CoroutinesRoom.execute(database, true, new DaoCallable(this, series, 2), continuation);
    }

    @Override
    public Object delete(Series series, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, DaoStatements.deleteOne(database, deleteAdapter, series), continuation);
    }

    @Override
    public Object getSeries(int seriesId, Continuation continuation) {
        // The series with its last watched episode (latest status) and favourite flag.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT S.*,SS.episodeId,SS.position,SS.status,(SELECT COUNT(*) FROM Favorite"
                + " WHERE reference=S.seriesId AND type='series' AND removed=0) AS is_favorite FROM Series AS S LEFT JOIN"
                + " (SELECT * FROM SeriesStatus WHERE seriesId=? ORDER BY updatedAt DESC LIMIT 1) SS ON S.seriesId=SS.seriesId WHERE S.seriesId=?", 2);
        // The id is bound twice: first into the status subquery and then into the outer WHERE,
        // matching the two arguments acquired above.
        query.bindLong(1, seriesId);
        query.bindLong(2, seriesId);
        // Kind 3 of HistorySeriesCall receives this query; its result is read as a list.
        HistorySeriesCall callable = new HistorySeriesCall(this, query, 3);
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), () -> {
            List list = (List) callable.call();
            // An unknown seriesId gives an empty list and a null result. The LIMIT 1 subquery
            // keeps the join to at most one status row.
            return list.isEmpty() ? null : list.get(0);
        }, continuation);
    }

    @Override
    public PagingSource<Integer, SeriesResult> createPagingSource(SupportSQLiteQuery query) {
        // The table names are the ones the getSeries join reads: Series, SeriesStatus and
        // Favorite.
        return new CursorListMapper(query, database, new String[]{"Series", "SeriesStatus", "Favorite"});
    }

    @Override
    public Object deleteByIds(List ids, Continuation continuation) {
        // The prefix ends at the open bracket, and DaoStatements.deleteIn completes it from the id
        // list.
        return CoroutinesRoom.execute(database, true, DaoStatements.deleteIn(database, "DELETE FROM Series WHERE seriesId IN (", ids), continuation);
    }

    @Override
    public Object getAllSeriesIds(Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT seriesId FROM Series", 0);
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), DaoStatements.ids(database, query), continuation);
    }
}
