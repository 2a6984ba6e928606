/*
 * Deletes one Movie row per entity, matching on streamId alone.
 */
package app.channel;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.welbera.dataprovider.models.Movie;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class MovieDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    @Override
    public final void bind(final SupportSQLiteStatement statement, final Object entity) {
        final Movie _entity = (Movie) entity;
        // Only streamId is bound to the single placeholder, so every other field of the entity is
        // ignored; a movie with no stored row deletes nothing.
        statement.bindLong(1, _entity.getStreamId());
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `Movie` WHERE `streamId` = ?";
    }

    public MovieDeleteAdapter(final RoomDatabase database) {
        super(database);
    }
}
