/*
 * Deletes one Program row per entity, matched only on its id.
 */
package app.channel;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.welbera.dataprovider.models.Program;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class ProgramDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    @Override
    public final void bind(final SupportSQLiteStatement statement, final Object entity) {
        final Program _entity = (Program) entity;
        // The id is bound as a long to the single placeholder, and all other fields are ignored;
        // an id with no stored row deletes nothing.
        statement.bindLong(1, _entity.getId());
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `Program` WHERE `id` = ?";
    }

    public ProgramDeleteAdapter(final RoomDatabase database) {
        super(database);
    }
}
