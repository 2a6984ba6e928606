/*
 * Updates a stored Program from an entity with UPDATE OR ABORT, rewriting all six columns and
 * finding the row by the entity's own id.
 */
package app.channel;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.welbera.dataprovider.models.Program;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class ProgramUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    @Override
    public final void bind(final SupportSQLiteStatement statement, final Object entity) {
        final Program _entity = (Program) entity;
        statement.bindLong(1, _entity.getId());
        if (_entity.getTitle() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, _entity.getTitle());
        }
        statement.bindString(3, _entity.getDescription());
        if (_entity.getChannelId() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, _entity.getChannelId());
        }
        statement.bindLong(5, _entity.getStartTimestamp());
        statement.bindLong(6, _entity.getStopTimestamp());
        // Position 7 repeats the id from position 1 for the WHERE clause, so id 15 yields SET id =
        // 15 ... WHERE id = 15. The key never changes, and a program with no stored row updates
        // nothing.
        statement.bindLong(7, _entity.getId());
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `Program` SET `id` = ?,`title` = ?,`description` = ?,`channelId` = ?,`startTimestamp` = ?,`stopTimestamp` = ? WHERE `id` = ?";
    }

    public ProgramUpdateAdapter(final RoomDatabase database) {
        super(database);
    }
}
