/*
 * A resumable callback: resumeWith delivers a result object, and getContext supplies the context
 * it runs in.
 */
package app.coroutines3;

import org.jetbrains.annotations.NotNull;

public interface Continuation<T> {
    @NotNull
    CoroutineContext getContext();

    void resumeWith(@NotNull Object obj);
}
