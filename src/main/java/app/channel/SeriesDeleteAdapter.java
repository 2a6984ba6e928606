/*
 * Deletes one Series row chosen by seriesId alone. Room's deletion adapter runs this SQL and calls
 * bind for each Series, whose other fields are ignored.
 */
package app.channel;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.welbera.dataprovider.models.Series;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class SeriesDeleteAdapter extends EntityDeletionOrUpdateAdapter<Series> {
    public SeriesDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `Series` WHERE `seriesId` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Series e) {
        statement.bindLong(1, e.getSeriesId());
    }
}
