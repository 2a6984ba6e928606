/*
 * Builds coroutine contexts and finds undispatched frames. newCoroutineContext merges a scope's
 * context with an added one through foldCopies, which runs CopyableThreadContextElement entries
 * through copyForChild or mergeForChild. If the merged context has no interceptor,
 * Dispatchers.Default is then added. findUndispatchedFrame walks a continuation's caller frames to
 * the nearest UndispatchedCoroutine and saves the thread context on it.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

internal fun CoroutineScope.newCoroutineContext(context: CoroutineContext): CoroutineContext {
    val combined = foldCopies(coroutineContext, context, true)
    // Falls back to the default dispatcher when no interceptor is present
    return if (combined !== Dispatchers.Default && combined[ContinuationInterceptor] == null)
        combined + Dispatchers.Default else combined
}

internal fun foldCopies(
    originalContext: CoroutineContext,
    appendContext: CoroutineContext,
    isNewCoroutine: Boolean
): CoroutineContext {
    val hasElementsLeft = originalContext.hasCopyableElements()
    val hasElementsRight = appendContext.hasCopyableElements()
    // With no copyable element on either side, plain addition is used, and right-hand elements
    // replace left ones with equal keys.
    if (!hasElementsLeft && !hasElementsRight) {
        return originalContext + appendContext
    }
    // Starts as the whole right side; each key matched on the left is removed, so only unmatched
    // right elements remain.
    var leftoverContext = appendContext
    val folded = originalContext.fold<CoroutineContext>(EmptyCoroutineContext) { acc, element ->
        if (element !is CopyableThreadContextElement<*>) {
            acc + element
        } else if (leftoverContext[element.key] == null) {
            // does not have the same key on the right
            acc + (if (isNewCoroutine) element.copyForChild() else element)
        } else {
            // The !! cannot fail because the branch above has already checked that this key is
            // present.
            val newElement = leftoverContext[element.key]!!
            leftoverContext = leftoverContext.minusKey(element.key)
            acc + element.mergeForChild(newElement)
        }
    }
    if (hasElementsRight) {
        // copyable elements left only on the right are copied as well
        leftoverContext = leftoverContext.fold<CoroutineContext>(EmptyCoroutineContext) { acc, element ->
            if (element is CopyableThreadContextElement<*>) acc + element.copyForChild() else acc + element
        }
    }
    // Leftovers are added last so they override any left element with the same key, for example a
    // dispatcher given only on the right.
    return folded + leftoverContext
}

/**
 * Returns true if any element is copyable; fold still visits every element.
 */
private fun CoroutineContext.hasCopyableElements(): Boolean = fold(false) { result, element ->
    result || element is CopyableThreadContextElement<*>
}

internal fun findUndispatchedFrame(
    continuation: Continuation<*>,
    context: CoroutineContext,
    value: Any?
): UndispatchedCoroutine<*>? {
    // Only stack frames can be walked; any other continuation yields null.
    if (continuation !is CoroutineStackFrame) return null
    var undispatchedCoroutine: UndispatchedCoroutine<*>? = null
    // The search runs only when the context carries UndispatchedMarker; otherwise the result is
    // null.
    if (context[UndispatchedMarker] != null) {
        var frame: CoroutineStackFrame = continuation
        // walks up the caller frames until a dispatched coroutine ends the search
        while (frame !is DispatchedCoroutine<*>) {
            // Reaching the top of the caller chain ends the loop with nothing found.
            frame = frame.callerFrame ?: break
            if (frame is UndispatchedCoroutine<*>) {
                undispatchedCoroutine = frame
                break
            }
        }
        // Nothing is saved when no undispatched coroutine was found.
        undispatchedCoroutine?.saveThreadContext(context, value)
    }
    return undispatchedCoroutine
}
