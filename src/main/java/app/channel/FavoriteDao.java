/*
 * Declares the favorite queries added on top of the base DAO operations. The Continuation
 * parameters make them suspend-style calls whose result arrives through the continuation;
 * observeFavorites returns a stream instead.
 */
package app.channel;

import flow.DataFlow;

import com.welbera.dataprovider.models.Favorite;

import java.util.List;

import coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FavoriteDao extends BaseDao<Favorite> {

    @Nullable
    public abstract Object countFavorite(int reference, @NotNull String type, @NotNull Continuation continuation);

    @Nullable
    public abstract Object getFavoritesUpdatedAfter(long date, @NotNull Continuation<? super List<? extends Favorite>> continuation);

    @Nullable
    public abstract Object getMaxOrder(@NotNull String type, @NotNull Continuation<? super Integer> continuation);

    @NotNull
    public abstract DataFlow observeFavorites();
}
