package app.scheduling

import app.common.DelayedRunnable
import app.executor.RunnableScheduler
import app.work.StartStopToken
import app.work.TaskCallback
import app.work.TaskHandler
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * Keeps track of tasks that get a delayed runnable scheduled for them, and cancels it when tracking stops.
 */
class DelayedTaskTracker(
    val scheduler: RunnableScheduler,
    callback: TaskCallback
) {
    val callback: TaskHandler = callback
    val lock = Any()
    val timeoutMillis = TimeUnit.MINUTES.toMillis(90)

    /**
     * Insertion order is kept; a token scheduled twice maps to its latest runnable, so cancel only
     * removes that one.
     */
    val pendingTasks = LinkedHashMap<StartStopToken, Runnable>()

    /**
     * Stops tracking of the [StartStopToken]
     * @param token the token to stop tracking
     */
    fun cancel(token: StartStopToken) {
        // Removal happens under the lock but the scheduler call outside it, so scheduler work
        // never runs while the lock is held.
        val runnable = synchronized(lock) {
            pendingTasks.remove(token)
        }
        runnable?.let {
            scheduler.cancel(it)
        }
    }

    /**
     * Starts tracking of the [StartStopToken]
     * @param token the token to be tracked
     */
    fun schedule(token: StartStopToken) {
        val runnable = DelayedRunnable(this, 3, token)
        synchronized(lock) {
            pendingTasks.put(token, runnable)
        }
        // Scheduled after the map entry exists, so a cancel arriving right after this line finds
        // the runnable. 90 minutes is 5,400,000 ms.
        scheduler.schedule(runnable, timeoutMillis)
    }
}
