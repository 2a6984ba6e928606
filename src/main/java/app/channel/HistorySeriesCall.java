/*
 * Groups four DAO jobs in one Callable, chosen by kind, and each job casts ownerDao to the DAO it
 * needs. Three of them write through the owner's insert adapter inside a begin, mark-successful,
 * end transaction. They return Unit for collections and the new row id for a single history row.
 * The fourth runs a prepared query and builds SeriesResult objects: the favorite flag, episode id,
 * status and position go to the constructor, and the other series fields are set afterwards. Only
 * that query branch uses a RoomSQLiteQuery, and it releases it in its own finally, so this class
 * has no finalize.
 */
package app.channel;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.welbera.dataprovider.models.History;
import com.welbera.dataprovider.models.Series;
import com.welbera.dataprovider.models.SeriesResult;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.Callable;

/**
 * Kind selects the job: 0 inserts categories, 1 inserts one history row, 2 inserts programmes,
 * and any other value maps series rows.
 */
public final class HistorySeriesCall implements Callable<Object> {

    // Instance fields
    public final int kind;
    /**
     * Its runtime type must match kind: CategoryDaoImpl for 0, HistoryDaoImpl for 1,
     * ProgramDaoImpl for 2 and SeriesDaoImpl for any other value.
     */
    public final BaseDao ownerDao;
    /**
     * A Collection for kinds 0 and 2, a History for 1, and a bound RoomSQLiteQuery for the rest.
     */
    public final Object inputData;

    // Constructor
    public HistorySeriesCall(BaseDao owner, Object data, int typeCode) {
        this.kind = typeCode;
        this.ownerDao = owner;
        this.inputData = data;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                CategoryDaoImpl daoImpl1 = (CategoryDaoImpl) ownerDao;
                RoomDatabase database = daoImpl1.database;
                // The list is inserted as one transaction. If any row's insert throws,
                // endTransaction runs without success and none of the rows stay.
                database.beginTransaction();
                try {
                    daoImpl1.insertAdapter.insert((Collection) inputData);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }

            case 1: {
                HistoryDaoImpl daoImpl2 = (HistoryDaoImpl) ownerDao;
                RoomDatabase database2 = daoImpl2.database;
                database2.beginTransaction();
                try {
                    // Returns the row id the adapter reports for the new history row, boxed as
                    // Long.
                    Long value = daoImpl2.insertAdapter.insertAndReturnId((History) inputData);
                    database2.setTransactionSuccessful();
                    return value;
                } finally {
                    database2.endTransaction();
                }
            }

            case 2: {
                ProgramDaoImpl daoImpl3 = (ProgramDaoImpl) ownerDao;
                RoomDatabase database3 = daoImpl3.database;
                database3.beginTransaction();
                try {
                    // Programmes follow the same all-or-nothing batch pattern as the category
                    // insert.
                    daoImpl3.insertAdapter.insert((Collection) inputData);
                    database3.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database3.endTransaction();
                }
            }

            default: {
                SeriesDaoImpl daoImpl4 = (SeriesDaoImpl) ownerDao;
                RoomDatabase database4 = daoImpl4.database;
                RoomSQLiteQuery statement = (RoomSQLiteQuery) inputData;
                Cursor cursor = DBUtil.query(database4, statement, false, null);
                try {
                    // All 18 columns are looked up by name. The query must return every one of
                    // them, including episodeId, position, status and is_favorite, or
                    // getColumnIndexOrThrow throws before any row is read.
                    int idx_num = CursorUtil.getColumnIndexOrThrow(cursor, "num");
                    int idx_name = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int idx_seriesId = CursorUtil.getColumnIndexOrThrow(cursor, "seriesId");
                    int idx_cover = CursorUtil.getColumnIndexOrThrow(cursor, "cover");
                    int idx_plot = CursorUtil.getColumnIndexOrThrow(cursor, "plot");
                    int idx_cast = CursorUtil.getColumnIndexOrThrow(cursor, "cast");
                    int idx_director = CursorUtil.getColumnIndexOrThrow(cursor, "director");
                    int idx_genre = CursorUtil.getColumnIndexOrThrow(cursor, "genre");
                    int idx_release = CursorUtil.getColumnIndexOrThrow(cursor, "releaseDate");
                    int idx_lastMod = CursorUtil.getColumnIndexOrThrow(cursor, "lastModified");
                    int idx_rating = CursorUtil.getColumnIndexOrThrow(cursor, "rating");
                    int idx_cat = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
                    int idx_trailer = CursorUtil.getColumnIndexOrThrow(cursor, "youtubeTrailer");
                    int idx_runtime = CursorUtil.getColumnIndexOrThrow(cursor, "episodeRunTime");
                    int idx_epid = CursorUtil.getColumnIndexOrThrow(cursor, "episodeId");
                    int idx_pos = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    int idx_status = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int idx_fav = CursorUtil.getColumnIndexOrThrow(cursor, "is_favorite");
                    ArrayList results = new ArrayList(cursor.getCount());

                    while (cursor.moveToNext()) {
                        // isNull is checked first because getInt and getLong give 0 for NULL in
                        // SQLite cursors. The check keeps a missing episode (null) apart from
                        // episode 0.
                        Integer episodeId = cursor.isNull(idx_epid) ? null : Integer.valueOf(cursor.getInt(idx_epid));
                        Long position = cursor.isNull(idx_pos) ? null : Long.valueOf(cursor.getLong(idx_pos));
                        String status = cursor.isNull(idx_status) ? null : cursor.getString(idx_status);
                        // is_favorite is read without a null check, and any non-zero value counts
                        // as a favorite.
                        boolean favorite = cursor.getInt(idx_fav) != 0;
                        // The four values from the watch-state columns go to the SeriesResult
                        // constructor. The shared Series fields are filled with setters below.
                        Series item = new SeriesResult(favorite, episodeId, status, position);
                        item.setNum(cursor.getInt(idx_num));
                        item.setName(cursor.getString(idx_name));
                        item.setSeriesId(cursor.getInt(idx_seriesId));
                        // cover, plot, cast, director, genre, releaseDate and youtubeTrailer are
                        // nullable text, so each is read only when the column is not NULL.
                        item.setCover(cursor.isNull(idx_cover) ? null : cursor.getString(idx_cover));
                        item.setPlot(cursor.isNull(idx_plot) ? null : cursor.getString(idx_plot));
                        item.setCast(cursor.isNull(idx_cast) ? null : cursor.getString(idx_cast));
                        item.setDirector(cursor.isNull(idx_director) ? null : cursor.getString(idx_director));
                        item.setGenre(cursor.isNull(idx_genre) ? null : cursor.getString(idx_genre));
                        item.setReleaseDate(cursor.isNull(idx_release) ? null : cursor.getString(idx_release));
                        // lastModified, rating, categoryId and episodeRunTime are read with getInt
                        // and no null check, so a NULL in any of them becomes 0.
                        item.setLastModified(cursor.getInt(idx_lastMod));
                        item.setRating(cursor.getInt(idx_rating));
                        item.setCategoryId(cursor.getInt(idx_cat));
                        item.setYoutubeTrailer(cursor.isNull(idx_trailer) ? null : cursor.getString(idx_trailer));
                        item.setEpisodeRunTime(cursor.getInt(idx_runtime));
                        results.add(item);
                    }
                    return results;
                } finally {
                    cursor.close();
                    // The query goes back to the pool as soon as this run ends, so this kind runs
                    // its query once per instance.
                    statement.release();
                }
            }
        }
    }
}
