/*
 * Deletes one Channel row per entity, matching it only by streamId.
 */
package app.channel;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welbera.dataprovider.models.Channel;

public final class ChannelDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    @Override
    public final String createQuery() {
        return "DELETE FROM `Channel` WHERE `streamId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        // The query has only the streamId placeholder, so every other field of the Channel is
        // ignored, and the cast fails for any item that is not a Channel.
        statement.bindLong(1, ((Channel) item).getStreamId());
    }

    public ChannelDeleteAdapter(RoomDatabase database) {
        super(database);
    }
}
