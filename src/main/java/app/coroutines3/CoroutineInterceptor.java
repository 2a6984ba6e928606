/*
 * A context element that wraps continuations: interceptContinuation returns an
 * InterceptedContinuation for a given continuation, and releaseInterceptedContinuation takes one
 * back. Key.INSTANCE is the shared lookup key.
 */
package app.coroutines3;

import Q7.InterceptedContinuation;

import org.jetbrains.annotations.NotNull;

public interface CoroutineInterceptor extends CoroutineContext.Element {
    public static final int INTERCEPTOR_KEY_VERSION = 0;

    public final class Key implements CoroutineContext.Key<CoroutineInterceptor> {
        public static final Key INSTANCE = new Key();
    }

    void releaseInterceptedContinuation(@NotNull Continuation<?> continuation);

    @NotNull
    InterceptedContinuation interceptContinuation(@NotNull Continuation continuation);
}
