package app.channel;

import com.welbera.dataprovider.models.History;

import org.jetbrains.annotations.NotNull;

/**
 * DAO for watch history, built on the shared BaseDao operations.
 */
public abstract class HistoryDao extends BaseDao<History> {
    @NotNull
    public abstract HistoryMapper getWatchHistoryDao();
}
