/*
 * Rewrites all fourteen columns of an existing Series row found by seriesId. It uses the same
 * bindings and NULL handling as the insert adapter, plus a fifteenth slot for the WHERE clause.
 * UPDATE OR ABORT stops the statement and undoes its change on a constraint violation instead of
 * replacing rows.
 */
package app.channel;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.welbera.dataprovider.models.Series;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class SeriesUpdateAdapter extends EntityDeletionOrUpdateAdapter<Series> {
    public SeriesUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE OR ABORT `Series` SET `num` = ?,`name` = ?,`seriesId` = ?,`cover` = ?,`plot` = ?,`cast` = ?,`director` = ?,`genre` = ?,`releaseDate` = ?,`lastModified` = ?,`rating` = ?,`categoryId` = ?,`youtubeTrailer` = ?,`episodeRunTime` = ? WHERE `seriesId` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Series e) {
        statement.bindLong(1, e.getNum());
        // name goes through bindString without a NULL fallback, unlike the optional text fields
        // that follow.
        statement.bindString(2, e.getName());
        statement.bindLong(3, e.getSeriesId());
        if (e.getCover() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, e.getCover());
        }
        if (e.getPlot() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, e.getPlot());
        }
        if (e.getCast() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, e.getCast());
        }
        if (e.getDirector() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, e.getDirector());
        }
        if (e.getGenre() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, e.getGenre());
        }
        if (e.getReleaseDate() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, e.getReleaseDate());
        }
        statement.bindLong(10, e.getLastModified());
        statement.bindLong(11, e.getRating());
        statement.bindLong(12, e.getCategoryId());
        if (e.getYoutubeTrailer() == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, e.getYoutubeTrailer());
        }
        statement.bindLong(14, e.getEpisodeRunTime());
        // Slot 15 is the WHERE seriesId, taken from the same object as slot 3: a Series with
        // seriesId 42 runs SET seriesId = 42 … WHERE seriesId = 42, so this adapter never changes
        // the key itself.
        statement.bindLong(15, e.getSeriesId());
    }
}
