/*
 * Declares series access on top of BaseDao's insert, bulk insert and delete. It covers a lookup by
 * seriesId that completes with a SeriesResult, a page fetch from a PageRequest without a
 * continuation, a MovieFlow built from a MovieQuery, deletion of a list of ids, and a listing of
 * all stored series ids.
 */
package app.channel;

import com.welbera.dataprovider.models.Series;
import com.welbera.dataprovider.models.SeriesResult;

import app.sqlite.MovieQuery;
import app.lang.Unit;
import app.continuation.Continuation;
import app.source.MovieFlow;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SeriesDao
extends BaseDao<Series> {
    @Nullable
    public abstract Object getSeries(int seriesId, @NotNull Continuation<? super SeriesResult> continuation);

    @Nullable
    public abstract Object getSeriesPage(@NotNull PageRequest request);

    @NotNull
    public abstract MovieFlow createPagingSource(@NotNull MovieQuery query);

    @Nullable
    public abstract Object deleteByIds(@NotNull List<Integer> ids, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    public abstract Object getAllSeriesIds(@NotNull Continuation<? super List<Integer>> continuation);
}
