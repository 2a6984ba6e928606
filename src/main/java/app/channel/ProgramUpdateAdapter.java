package app.channel;

import com.welbera.dataprovider.models.Program;

import app.sqlite.SqliteStatement;

/**
 * Placeholder 7 is the WHERE key; 1 to 6 are the new values.
 */
public final class ProgramUpdateAdapter extends androidx.room.k {
    @Override
    public final void bind(final SqliteStatement statement, final Object entity) {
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
        // Same id as placeholder 1, so the key is kept.
        statement.bindLong(7, _entity.getId());
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `Program` SET `id` = ?,`title` = ?,`description` = ?,`channelId` = ?,`startTimestamp` = ?,`stopTimestamp` = ? WHERE `id` = ?";
    }

    public ProgramUpdateAdapter(final androidx.room.s_2 database) {
        super(database);
    }
}
