/*
 * Inserts Program entities with INSERT OR REPLACE, binding six columns in createQuery's order.
 */
package app.channel;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.welbera.dataprovider.models.Program;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class ProgramInsertAdapter extends EntityInsertionAdapter {
    @Override
    public final void bind(final SupportSQLiteStatement statement, final Object entity) {
        final Program _entity = (Program) entity;
        // The order is id, title, description, channelId, startTimestamp, stopTimestamp; title and
        // channelId may be null and then become SQL NULL.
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
        // Both timestamps are bound as plain longs, with no conversion.
        statement.bindLong(5, _entity.getStartTimestamp());
        statement.bindLong(6, _entity.getStopTimestamp());
    }

    @Override
    public final String createQuery() {
        // A row that conflicts on a key or unique constraint is replaced rather than causing an
        // error.
        return "INSERT OR REPLACE INTO `Program` (`id`,`title`,`description`,`channelId`,`startTimestamp`,`stopTimestamp`) VALUES (?,?,?,?,?,?)";
    }

    public ProgramInsertAdapter(final RoomDatabase database) {
        super(database);
    }
}
