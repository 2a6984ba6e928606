@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines2

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.unboxState
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// Runs [block] on [outer] without dispatching and completes [parent] with its result.
// Returns COROUTINE_SUSPENDED while the block is suspended or [parent] still waits for children.
fun <T> runCoroutineBlock(
    parent: ScopeCoroutine<T>,
    outer: ScopeCoroutine<T>,
    block: suspend ScopeCoroutine<T>.() -> T
): Any? {
    // A throw from the block before its first suspension becomes an exceptional completion state,
    // so parent completion below handles it like a failed result.
    val result = try {
        block.startCoroutineUninterceptedOrReturn(outer, parent)
    } catch (e: Throwable) {
        CompletedExceptionally(e, false)
    }
    return when {
        result === COROUTINE_SUSPENDED -> COROUTINE_SUSPENDED
        else -> {
            // The parent may be waiting on children; the state it returns, not the raw result,
            // decides what the caller sees.
            val redirected = parent.makeCompletingOnce(result)
            when {
                // Children still running: the caller suspends and the parent resumes it later.
                redirected === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
                // Rethrows the final failure, which may differ from the block's own if a child
                // failed.
                redirected is CompletedExceptionally -> throw redirected.cause
                else -> redirected.unboxState()
            }
        }
    }
}
