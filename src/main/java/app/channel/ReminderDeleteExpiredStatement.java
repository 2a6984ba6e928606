/*
 * A reusable statement with no parameters that deletes each Reminder whose stopTimestamp, in
 * milliseconds, is strictly before the current time.
 */
package app.channel;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ReminderDeleteExpiredStatement extends SharedSQLiteStatement {
    public ReminderDeleteExpiredStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM Reminder WHERE stopTimestamp < STRFTIME('%s', 'now')*1000";
    }
}
