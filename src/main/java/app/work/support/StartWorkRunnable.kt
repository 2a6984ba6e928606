/*
 * Wraps one call to processor's j with the stored token and optional runtime extras, so the call
 * can be handed to any executor.
 */
package app.work.support

import Q1.p_2
import Q1.u_2
import androidx.work.WorkerParameters

/**
 * Runnable for starting work in the background.
 */

class StartWorkRunnable(
        private val processor: p_2,
        private val token: u_2,
        private val runtimeExtras: WorkerParameters.RuntimeExtras?
) : Runnable {
    override fun run() {
        processor.j(token, runtimeExtras)
    }
}
