/*
 * Updates an existing Movie row from an entity with UPDATE OR ABORT. bind writes all nine columns
 * in createQuery's order, then binds the entity's streamId once more for the WHERE clause.
 */
package app.channel;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.welbera.dataprovider.models.Movie;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class MovieUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    @Override
    public final void bind(final SupportSQLiteStatement statement, final Object entity) {
        final Movie _entity = (Movie) entity;
        // Positions 1 to 9 match the SET list, and string fields that are null are written as SQL
        // NULL.
        statement.bindLong(1, _entity.getStreamId());
        statement.bindLong(2, _entity.getNum());
        if (_entity.getName() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, _entity.getName());
        }
        if (_entity.getStreamType() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, _entity.getStreamType());
        }
        if (_entity.getStreamIcon() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, _entity.getStreamIcon());
        }
        if (_entity.getRating() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, _entity.getRating());
        }
        statement.bindLong(7, _entity.getAdded());
        statement.bindLong(8, _entity.getCategoryId());
        if (_entity.getContainerExtension() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, _entity.getContainerExtension());
        }
        // Position 10 is the WHERE key, taken from the same entity as position 1. So streamId 42
        // gives SET streamId = 42 ... WHERE streamId = 42: the row keeps its key, and a movie with
        // no stored row changes nothing.
        statement.bindLong(10, _entity.getStreamId());
    }

    @Override
    public final String createQuery() {
        // With OR ABORT, if the new values break a constraint, this statement's changes are undone
        // and an error is raised.
        return "UPDATE OR ABORT `Movie` SET `streamId` = ?,`num` = ?,`name` = ?,`streamType` = ?,`streamIcon` = ?,`rating` = ?,`added` = ?,`categoryId` = ?,`containerExtension` = ? WHERE `streamId` = ?";
    }

    public MovieUpdateAdapter(final RoomDatabase database) {
        super(database);
    }
}
