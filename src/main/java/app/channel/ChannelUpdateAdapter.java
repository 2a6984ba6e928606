/*
 * Updates a Channel row, matched by streamId, with all ten fields of the entity.
 */
package app.channel;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welbera.dataprovider.models.Channel;

public final class ChannelUpdateAdapter extends EntityDeletionOrUpdateAdapter {

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint violation abort this statement with an error instead of
        // replacing or skipping rows.
        return "UPDATE OR ABORT `Channel` SET `streamId` = ?,`num` = ?,`name` = ?,`streamType` = ?,`streamIcon` = ?,`added` = ?,`categoryId` = ?,`epgChannelId` = ?,`tvArchive` = ?,`tvArchiveDuration` = ? WHERE `streamId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        Channel item = (Channel) entity;
        statement.bindLong(1, item.getStreamId());
        statement.bindLong(2, item.getNum());

        if (item.getName() == null) statement.bindNull(3);
        else statement.bindString(3, item.getName());

        // streamType is bound without a null check, unlike name, streamIcon and epgChannelId.
        statement.bindString(4, item.getStreamType());

        if (item.getStreamIcon() == null) statement.bindNull(5);
        else statement.bindString(5, item.getStreamIcon());

        statement.bindLong(6, item.getAdded());
        statement.bindLong(7, item.getCategoryId());

        if (item.getEpgChannelId() == null) statement.bindNull(8);
        else statement.bindString(8, item.getEpgChannelId());

        statement.bindLong(9, item.getTvArchive());
        statement.bindLong(10, item.getTvArchiveDuration());
        // The eleventh placeholder is the WHERE key. It repeats streamId, so the SET of streamId
        // writes the same value and the row keeps its key: a channel with streamId 42 updates the
        // row where streamId = 42.
        statement.bindLong(11, item.getStreamId());
    }

    public ChannelUpdateAdapter(RoomDatabase database) {
        super(database);
    }
}
