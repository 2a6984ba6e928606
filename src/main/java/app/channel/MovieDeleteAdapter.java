package app.channel;

import com.welbera.dataprovider.models.Movie;

import app.sqlite.SqliteStatement;

/**
 * Deletes by primary key only; other fields of the entity are ignored.
 */
public final class MovieDeleteAdapter extends androidx.room.k {
    @Override
    public final void bind(final SqliteStatement statement, final Object entity) {
        final Movie _entity = (Movie) entity;
        statement.bindLong(1, _entity.getStreamId());
    }

    @Override
    public final String createQuery() {
        // A streamId with no row deletes nothing and does not fail.
        return "DELETE FROM `Movie` WHERE `streamId` = ?";
    }

    public MovieDeleteAdapter(final androidx.room.s_2 database) {
        super(database);
    }
}
