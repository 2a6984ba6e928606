/*
 * Rewrites every column of an existing Reminder row, found by the object's own id. UPDATE OR ABORT
 * stops the statement and undoes its change if a constraint is violated.
 */
package app.channel;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.welbera.dataprovider.models.Reminder;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class ReminderUpdateAdapter extends EntityDeletionOrUpdateAdapter<Reminder> {
    public ReminderUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE OR ABORT `Reminder` SET `id` = ?,`title` = ?,`description` = ?,`channelId` = ?,`channelTitle` = ?,`startTimestamp` = ?,`stopTimestamp` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Reminder e) {
        statement.bindLong(1, e.getId());
        if (e.getTitle() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, e.getTitle());
        }
        statement.bindString(3, e.getDescription());
        statement.bindLong(4, e.getChannelId());
        statement.bindString(5, e.getChannelTitle());
        statement.bindLong(6, e.getStartTimestamp());
        statement.bindLong(7, e.getStopTimestamp());
        // Position 8 fills the WHERE clause, so id is both set and matched: a Reminder with id 7
        // runs SET id = 7 … WHERE id = 7, and the key stays the same.
        statement.bindLong(8, e.getId());
    }
}
