/*
 * Room deletion adapter that removes one Favorite row matched by both its type and its reference.
 */
package app.channel;

import com.welbera.dataprovider.models.Favorite;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

public final class DeleteAdapter extends EntityDeletionOrUpdateAdapter<Favorite> {

    public DeleteAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement sqliteStatement, Favorite favorite) {
        // Binding order must match the placeholders: type fills the first and reference the
        // second.
        sqliteStatement.bindString(1, favorite.getType());
        sqliteStatement.bindLong(2, (long)favorite.getReference());
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `Favorite` WHERE `type` = ? AND `reference` = ?";
    }
}
