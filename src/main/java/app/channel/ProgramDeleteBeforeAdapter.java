/*
 * Reusable statement that deletes programs whose start is strictly before a bound timestamp, so a
 * program starting exactly at that timestamp stays.
 */
package app.channel;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

public final class ProgramDeleteBeforeAdapter extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM Program WHERE startTimestamp<?";
    }

    public ProgramDeleteBeforeAdapter(final RoomDatabase database) {
        super(database);
    }
}
