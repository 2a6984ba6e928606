package app.multiscreen.logic

import app.converters.logDebug
import com.welbera.androidiptv.workmanager.SyncWorker
import kotlin.jvm.internal.Ref

/**
 * Records sync progress in a shared IntRef and refreshes the worker's foreground info at each
 * multiple of 1000.
 */
class SyncProgressListener(
    private val progress: Ref.IntRef,
    private val worker: SyncWorker
) : (Int) -> Unit {

    override fun invoke(count: Int) {
        progress.element = count
        // 2000 passes this check and 2001 does not; a count of 0 passes too.
        if (count % 1000 == 0) {
            logDebug(worker, "Synced $count Items")
            worker.setForegroundAsync(worker.createForegroundInfo(progress.element))
        }
    }
}
