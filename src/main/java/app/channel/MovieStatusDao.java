/*
 * Abstract MovieStatus access over BaseDao: one status by movie id, or all statuses updated after
 * a timestamp, each delivered through the passed Continuation.
 */
package app.channel;

import com.welbera.dataprovider.models.MovieStatus;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.coroutines.Continuation;

public abstract class MovieStatusDao extends BaseDao<MovieStatus> {
    @Nullable
    public abstract Object getStatus(int movieId, @NotNull Continuation<? super MovieStatus> continuation);
    @Nullable
    public abstract Object getStatusesUpdatedAfter(long timestamp, @NotNull Continuation<? super List<MovieStatus>> continuation);
}
