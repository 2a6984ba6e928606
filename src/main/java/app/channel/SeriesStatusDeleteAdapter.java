/*
 * Deletes one SeriesStatus row matched on both seriesId and episodeId; a row that shares only one
 * of the two values is untouched. Room's deletion adapter supplies the statement and calls bind
 * for each object.
 */
package app.channel;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.welbera.dataprovider.models.SeriesStatus;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class SeriesStatusDeleteAdapter extends EntityDeletionOrUpdateAdapter<SeriesStatus> {
    public SeriesStatusDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `SeriesStatus` WHERE `seriesId` = ? AND `episodeId` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, SeriesStatus e) {
        statement.bindLong(1, e.getSeriesId());
        // Positions 1 and 2 follow the order of the WHERE clause: seriesId first, then episodeId.
        statement.bindLong(2, e.getEpisodeId());
    }
}
