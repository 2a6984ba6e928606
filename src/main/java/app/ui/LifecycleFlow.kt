/*
 * Starts coroutines that collect a flow or emit into a shared flow, on Dispatchers.Default unless
 * a dispatcher is given. Each helper returns at once without waiting for the work. The first two
 * collect for as long as the scope is active. The lifecycle-aware pair wrap collection in
 * repeatOnLifecycle, which cancels it when the owner falls below STARTED and restarts collection
 * from the beginning when it returns.
 */
package app.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

fun <T> Flow<T>.launchInLifecycle(
    scope: LifecycleCoroutineScope,
    block: suspend (T) -> Unit
) {
    // block runs on a background dispatcher, so any view updates inside it must switch to the main
    // thread.
    scope.launch(Dispatchers.Default) {
        collect {
            block(it)
        }
    }
}

fun <T> Flow<T>.collectInScope(
    scope: CoroutineScope,
    block: suspend (T) -> Unit
) {
    scope.launch(Dispatchers.Default) {
        collect {
            block(it)
        }
    }
}

fun <T> MutableSharedFlow<T>.emitToScope(
    scope: CoroutineScope,
    value: T
) {
    // Launching keeps the caller from blocking if emit suspends on a full buffer.
    scope.launch(Dispatchers.Default) {
        emit(value)
    }
}

fun <T> Flow<T>.launchWithLifecycle(
    scope: LifecycleCoroutineScope,
    owner: LifecycleOwner,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    block: suspend (T) -> Unit
): Job {
    // The returned Job lets the caller stop collection early; otherwise repeatOnLifecycle only
    // returns once the owner is destroyed.
    return scope.launch(dispatcher) {
        // Collection only runs while the owner is at least started.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            this@launchWithLifecycle.collect {
                block(it)
            }
        }
    }
}

fun <T> Flow<T>.collectWithLifecycle(
    scope: LifecycleCoroutineScope,
    owner: LifecycleOwner,
    block: suspend (T) -> Unit
): Job {
    return scope.launch(Dispatchers.Default) {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            this@collectWithLifecycle.collect {
                block(it)
            }
        }
    }
}
