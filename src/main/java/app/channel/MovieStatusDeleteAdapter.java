/*
 * Deletes a MovieStatus row by its movieId; the DAO's delete() uses it through
 * DaoStatements.deleteOne.
 */
package app.channel;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.welbera.dataprovider.models.MovieStatus;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class MovieStatusDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    @Override
    public final void bind(final SupportSQLiteStatement statement, final Object entity) {
        final MovieStatus _entity = (MovieStatus) entity;
        // Only movieId is bound, so status, position and the dates play no part in which row goes;
        // when nothing matches, no row is removed.
        statement.bindLong(1, _entity.getMovieId());
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `MovieStatus` WHERE `movieId` = ?";
    }

    public MovieStatusDeleteAdapter(final RoomDatabase database) {
        super(database);
    }
}
