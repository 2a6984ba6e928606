/*
 * Writes Channel entities into the Channel table, binding each entity's ten fields to the insert
 * statement's placeholders in column order.
 */
package app.channel;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welbera.dataprovider.models.Channel;

public final class ChannelInsertAdapter extends EntityInsertionAdapter {
    @Override
    public final String createQuery() {
        // OR REPLACE makes SQLite delete a row that clashes on a unique or primary key and then
        // insert the new one, so re-inserting a channel with an existing streamId overwrites it
        // instead of failing.
        return "INSERT OR REPLACE INTO `Channel` (`streamId`,`num`,`name`,`streamType`,`streamIcon`,`added`,`categoryId`,`epgChannelId`,`tvArchive`,`tvArchiveDuration`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        Channel entity = (Channel) item;
        statement.bindLong(1, entity.getStreamId());
        statement.bindLong(2, entity.getNum());

        // name, streamIcon and epgChannelId may be null and get bindNull; streamType at position 4
        // is bound directly, so it must be non-null.
        if (entity.getName() == null) statement.bindNull(3);
        else statement.bindString(3, entity.getName());

        statement.bindString(4, entity.getStreamType());

        if (entity.getStreamIcon() == null) statement.bindNull(5);
        else statement.bindString(5, entity.getStreamIcon());

        statement.bindLong(6, entity.getAdded());
        statement.bindLong(7, entity.getCategoryId());

        if (entity.getEpgChannelId() == null) statement.bindNull(8);
        else statement.bindString(8, entity.getEpgChannelId());

        statement.bindLong(9, entity.getTvArchive());
        statement.bindLong(10, entity.getTvArchiveDuration());
    }

    public ChannelInsertAdapter(RoomDatabase database) {
        super(database);
    }
}
