/*
 * Declares the channel queries on top of BaseDao<Channel> as abstract methods, so a subclass
 * supplies every body. Paged queries return the LimitOffsetPagingSource subclasses in this
 * package, which turn each page's cursor into ChannelResult objects. The methods that take a
 * Continuation follow the Kotlin suspend convention and deliver their value through that
 * continuation.
 */
package app.channel;

import flow.DataFlow;

import com.welbera.dataprovider.models.Channel;
import com.welbera.dataprovider.models.ChannelResult;
import com.welbera.dataprovider.models.Program;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ChannelDao2 extends BaseDao<Channel> {
    @NotNull
    public abstract ArrayList queryChannels(@NotNull E1.a_2 query);

    @NotNull
    public abstract ChannelResultCursorMapper selectChannelsByCategory(int categoryId);

    /**
     * Returns Object rather than the list because a suspend call yields either its value or the
     * coroutine suspension marker; the ids themselves arrive through the continuation.
     */
    @Nullable
    public abstract Object getStreamIdsByCategory(int categoryId, @NotNull Continuation<? super List<Integer>> continuation);

    @NotNull
    public abstract DataFlow observeChannelsByCategory(int categoryId);

    @Nullable
    public abstract Object getChannelResultsByIds(@NotNull int[] streamIds, @NotNull Continuation<? super List<ChannelResult>> continuation);

    @NotNull
    public abstract ChannelResultQueryMapper selectRecentChannels();

    @NotNull
    public abstract ChannelResultRowConverter selectAllChannels();

    @NotNull
    public abstract ChannelResultListMapper selectChannelsByCategoryAndFavorite(final int categoryId, final boolean showFavorite);

    @NotNull
    public abstract CursorListMapper selectFavoriteChannels();

    @NotNull
    public abstract DataFlow observeFavoriteChannels();

    @Nullable
    public abstract Object getFavoriteStreamIds(@NotNull Continuation<? super List<Integer>> continuation);

    @Nullable
    public abstract Object getCurrentProgram(int streamId, @NotNull Continuation<? super Program> continuation);

    @Nullable
    public abstract Object getAllStreamIds(@NotNull Continuation<? super List<Integer>> continuation);

    @Nullable
    public abstract Object findChannelResult(int streamId, @NotNull Continuation<? super ChannelResult> continuation);

    /**
     * Completes with Unit, so callers learn only that the call finished, not how many rows it
     * touched.
     */
    @Nullable
    public abstract Object deleteByStreamIds(@NotNull List<Integer> streamIds, @NotNull Continuation<? super Unit> continuation);

    @NotNull
    public abstract ArrayList searchChannels(@Nullable String query);

    /**
     * The returned mapper picks its row shape from its mode field, so the query behind it must
     * select the columns that mode reads.
     */
    @NotNull
    public abstract QueryResultMapper selectQueryResults();

    public ChannelDao2() {
    }

}
