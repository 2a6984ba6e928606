/*
 * A reusable Room statement that deletes one Reminder row by id; the caller binds the id at
 * position 1.
 */
package app.channel;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ReminderDeleteByIdStatement extends SharedSQLiteStatement {
    public ReminderDeleteByIdStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM Reminder WHERE id=?";
    }
}
