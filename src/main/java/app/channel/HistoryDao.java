/*
 * Abstract DAO for History entities whose subclasses must also supply a HistoryMapper through
 * getWatchHistoryDao.
 */
package app.channel;

import androidx.room.RoomDatabase;

import com.welbera.dataprovider.models.History;

import org.jetbrains.annotations.NotNull;

public abstract class HistoryDao extends BaseDao<History> {
    public HistoryDao(RoomDatabase database) {
        super(database);
    }

    @NotNull
    public abstract HistoryMapper getWatchHistoryDao();
}
