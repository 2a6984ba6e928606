/*
 * Folds each upstream value into a running total and reports every intermediate total to the side
 * callback. Only totals that stay unchanged for 500 ms are sent on. After each forwarded total,
 * the shared state resets to 0L, so the next burst accumulates from zero.
 */
package app.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.scan

class ScanAndDebounce(
    private val flow: Flow<Any?>,
    private val accumulator: suspend (Any?, Any?) -> Any?,
    private val collector: suspend (Any?) -> Unit
) {
    private val initialValue: Any? = 0L
    private val debounceMillis: Long = 500

    /**
     * This holder is shared by the scan step and the emitter, so the emitter can reset the total
     * that scan reads next.
     */
    private class AccumulatedState(var state: Any?)

    private class DebounceEmitter(
        private val downstream: FlowCollector<Any?>,
        private val accumulator2: AccumulatedState
    ) : FlowCollector<Any?> {
        private val resetAfterEmit = true
        private val resetValue: Any? = 0L

        override suspend fun emit(value: Any?) {
            downstream.emit(value)
            // Accumulation starts over once a debounced value has gone out.
            if (resetAfterEmit) {
                accumulator2.state = resetValue
            }
        }
    }

    suspend fun run(downstream: FlowCollector<Any?>) {
        val accumulator2 = AccumulatedState(initialValue)
        // scan's own accumulator argument is ignored in favour of the shared holder. scan also
        // emits 0L first, which is forwarded if nothing follows within 500 ms.
        flow.scan(initialValue) { _, value ->
            accumulator2.state = accumulator(accumulator2.state, value)
            collector(accumulator2.state)
            accumulator2.state
        }
            .debounce(debounceMillis)
            .collect(DebounceEmitter(downstream, accumulator2))
    }
}
