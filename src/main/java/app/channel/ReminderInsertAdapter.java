/*
 * Writes a Reminder as a full seven-column row; INSERT OR REPLACE replaces any existing row that
 * would break a uniqueness constraint instead of failing. Bind positions follow the column order
 * in the SQL.
 */
package app.channel;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.welbera.dataprovider.models.Reminder;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class ReminderInsertAdapter extends EntityInsertionAdapter<Reminder> {
    public ReminderInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `Reminder` (`id`,`title`,`description`,`channelId`,`channelTitle`,`startTimestamp`,`stopTimestamp`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Reminder e) {
        statement.bindLong(1, e.getId());
        // Title is the only field with a NULL fallback; description and channelTitle go straight
        // to bindString, so they must not be null.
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
    }
}
