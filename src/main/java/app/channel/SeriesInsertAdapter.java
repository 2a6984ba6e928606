/*
 * Writes a Series as a full fourteen-column row; INSERT OR REPLACE replaces any row that clashes
 * on a uniqueness constraint. Room calls bind for each object, and positions 1 to 14 follow the
 * column list in the SQL, so adding or moving a column means changing both together.
 */
package app.channel;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.welbera.dataprovider.models.Series;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class SeriesInsertAdapter extends EntityInsertionAdapter<Series> {
    public SeriesInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `Series` (`num`,`name`,`seriesId`,`cover`,`plot`,`cast`,`director`,`genre`,`releaseDate`,`lastModified`,`rating`,`categoryId`,`youtubeTrailer`,`episodeRunTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Series e) {
        statement.bindLong(1, e.getNum());
        // name is bound without a null check, so it must not be null. The optional text fields
        // (cover, plot, cast, director, genre, releaseDate, youtubeTrailer) are stored as NULL
        // when absent.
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
        // lastModified, rating, categoryId and episodeRunTime are bound with bindLong, so each is
        // stored as an integer.
        statement.bindLong(10, e.getLastModified());
        statement.bindLong(11, e.getRating());
        statement.bindLong(12, e.getCategoryId());
        if (e.getYoutubeTrailer() == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, e.getYoutubeTrailer());
        }
        statement.bindLong(14, e.getEpisodeRunTime());
    }
}
