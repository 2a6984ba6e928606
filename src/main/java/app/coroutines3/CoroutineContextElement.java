/*
 * Base class for a context element that is also its own single-entry context, keyed by the key
 * fixed at construction. Lookup, removal and combination delegate to the element defaults of
 * CoroutineContext, while fold visits only this element.
 */
package app.coroutines3;

import s6.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CoroutineContextElement implements CoroutineContext.Element {

    @NotNull
    public final CoroutineContext.Key<?> key;

    public CoroutineContextElement(@NotNull CoroutineContext.Key<?> key) {
        this.key = key;
    }

    @Override
    @Nullable
    public <E extends CoroutineContext.Element> E get(@NotNull CoroutineContext.Key<E> key) {
        return (E) CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    @NotNull
    public final CoroutineContext.Key<?> getKey() {
        return this.key;
    }

    @Override
    public final <R> R fold(R initial, @NotNull Function2<? super R, ? super CoroutineContext.Element, ? extends R> function2) {
        // With one element, folding is a single call; for example, fold(0, (acc, e) -> acc + 1)
        // yields 1.
        return function2.invoke(initial, this);
    }

    @Override
    @NotNull
    public CoroutineContext minusKey(@NotNull CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    @NotNull
    public final CoroutineContext plus(@NotNull CoroutineContext coroutineContext) {
        return CoroutineContext.Element.DefaultImpls.plus(this, coroutineContext);
    }
}
