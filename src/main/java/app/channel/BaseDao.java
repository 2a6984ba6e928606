/*
 * Abstract base for the typed data-access classes. It declares insert, bulk insert and delete as
 * continuation-passing calls that return Object. withTransaction passes a caller's block, together
 * with this DAO, to withContext on the IO dispatcher and completes through the caller's
 * continuation.
 */
package app.channel;

import app.coroutines.AppDispatchers;
import app.coroutines.BuildersKt;
import app.continuation.Continuation;
import app.functions.Function2;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseDao<T> {
    @Nullable
    public abstract Object delete(@NotNull Continuation continuation, Object item);

    @Nullable
    public abstract Object insert(@NotNull Continuation continuation, Object item);

    @Nullable
    public abstract Object insertAll(@NotNull List items, @NotNull Continuation continuation);

    // Runs the block with this DAO as its receiver on the IO dispatcher.
    @Nullable
    public <E> Object withTransaction(@NotNull Function2<? super BaseDao<T>, ? super Continuation<? super E>,? extends Object> function2, @NotNull Continuation<? super E> continuation) {
        return BuildersKt.withContext(AppDispatchers.IO,new TransactionBlock(function2,(BaseDao<Object>) this,null),continuation);
    }
}
