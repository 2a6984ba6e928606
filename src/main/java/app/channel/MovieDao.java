/*
 * Abstract Movie data access on top of BaseDao, keyed by integer stream ids. The
 * Continuation-taking methods return Object and deliver their results through the continuation
 * they are given.
 */
package app.channel;

import com.welbera.dataprovider.models.Movie;
import com.welbera.dataprovider.models.MovieResult;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.core.Unit;
import app.coroutines.Continuation;
import app.flow.MovieFlow;
import app.sqlite.MovieQuery;

public abstract class MovieDao extends BaseDao<Movie> {


    @Nullable
    public
    abstract Object upsertMovie(@NotNull MovieUpsertRequest movie);

    /**
     * Returns a MovieFlow straight away rather than through a continuation.
     */
    @NotNull
    public abstract MovieFlow getMoviesByQuery(@NotNull MovieQuery query);


    @Nullable
    public abstract Object getMovieDetails(int streamId, @NotNull Continuation<? super MovieResult> continuation);



    @Nullable
    public abstract Object getAllStreamIds(@NotNull Continuation<? super List<Integer>> continuation);

    @Nullable
    public abstract Object deleteByIds(@NotNull List<Integer> streamIds, @NotNull Continuation<? super Unit> continuation);
}
