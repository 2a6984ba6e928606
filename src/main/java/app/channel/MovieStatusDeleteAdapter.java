package app.channel;

import com.welbera.dataprovider.models.MovieStatus;

import app.sqlite.SqliteStatement;

/**
 * Deletes by movieId alone; other fields are ignored.
 */
public final class MovieStatusDeleteAdapter extends androidx.room.k {
    @Override
    public final void bind(final SqliteStatement statement, final Object entity) {
        final MovieStatus _entity = (MovieStatus) entity;
        statement.bindLong(1, _entity.getMovieId());
    }

    @Override
    public final String createQuery() {
        // A movieId with no row is a no-op.
        return "DELETE FROM `MovieStatus` WHERE `movieId` = ?";
    }

    public MovieStatusDeleteAdapter(final androidx.room.s_2 database) {
        super(database);
    }
}
