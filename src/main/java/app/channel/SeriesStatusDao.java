/*
 * Declares SeriesStatus access on top of BaseDao: the status for one episode id, and every status
 * updated after a given timestamp, each completing through a continuation.
 */
package app.channel;

import com.welbera.dataprovider.models.SeriesStatus;

import app.continuation.Continuation;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SeriesStatusDao
extends BaseDao<SeriesStatus> {
    @Nullable
    public abstract Object getStatusByEpisode(int episodeId, @NotNull Continuation<? super SeriesStatus> continuation);

    @Nullable
    public abstract Object getStatusUpdatedAfter(long timestamp, @NotNull Continuation<? super List<SeriesStatus>> continuation);
}
