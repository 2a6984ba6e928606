/*
 * Deletes one Reminder row chosen by id. Room's deletion adapter runs this SQL and calls bind for
 * each Reminder, whose other fields play no part.
 */
package app.channel;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.welbera.dataprovider.models.Reminder;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class ReminderDeleteAdapter extends EntityDeletionOrUpdateAdapter<Reminder> {
    public ReminderDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `Reminder` WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Reminder e) {
        statement.bindLong(1, e.getId());
    }
}
