package app.channel;

import com.welbera.dataprovider.models.Program;

import app.sqlite.SqliteStatement;

/**
 * Deletes by id only.
 */
public final class ProgramDeleteAdapter extends androidx.room.k {
    @Override
    public final void bind(final SqliteStatement statement, final Object entity) {
        final Program _entity = (Program) entity;
        statement.bindLong(1, _entity.getId());
    }

    @Override
    public final String createQuery() {
        // An unknown id deletes nothing.
        return "DELETE FROM `Program` WHERE `id` = ?";
    }

    public ProgramDeleteAdapter(final androidx.room.s_2 database) {
        super(database);
    }
}
