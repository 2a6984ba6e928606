/*
 * Emits Unit once after the initial delay, then once every period until the collecting coroutine
 * is cancelled.
 */
package app.ui

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlin.time.Duration

class TickerFlow(
    private val initialDelay: Duration,
    private val period: Duration
) {
    suspend fun run(collector: FlowCollector<Unit>) {
        delay(initialDelay)
        collector.emit(Unit)
        while (true) {
            delay(period)
            collector.emit(Unit)
        }
    }
}
