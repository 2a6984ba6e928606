/*
 * Emits the elapsed milliseconds once a second, counting from after the initial delay, until the
 * collecting coroutine is cancelled.
 */
package app.ui

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class FixedRateTimer(
    private val initialDelay: Long
) {
    private val period: Long = 1000

    suspend fun run(collector: FlowCollector<Long>) {
        delay(initialDelay)
        var currentTime = 0L
        while (true) {
            delay(period)
            // The first value is 1000, the next 2000, and so on.
            currentTime += period
            collector.emit(currentTime)
        }
    }
}
