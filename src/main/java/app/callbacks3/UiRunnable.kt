/*
 * Runs one of five callbacks chosen by kind: reporting DRM keys removed, scrolling a catch-up
 * dialog's list, delivering a retrieved font, stopping work for a start-stop token, or linking a
 * foreground-info future. Target and payload are cast per kind, so each kind must be created with
 * matching objects.
 */
package app.callbacks3

import android.graphics.Typeface
import android.util.Pair
import androidx.recyclerview.widget.RecyclerView
import app.catchup.CatchupDialog
import com.welbera.dataprovider.models.Program
import futures.AbstractFuture
import futures.SettableFuture
import app.focus.ResourcesCompat
import app.scheduling.DelayedTaskTracker
import source.MediaSource
import support.WorkerTask
import app.work.StartStopToken

class UiRunnable(
    @JvmField val target: Any,
    @JvmField val kind: Int,
    @JvmField val payload: Any
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val pair = payload as Pair<Int, MediaSource.MediaPeriodId>
                (target as MediaSourceList.ForwardingEventListener).outer.eventListener.onDrmKeysRemoved(pair.first, pair.second)
            }
            1 -> {
                // Scroll to the selected program, or -1 if it is not in the list.
                val typedTarget = target as CatchupDialog
                val rv = typedTarget.binding.root as RecyclerView
                val index = (payload as List<Program>).indexOfFirst { it.id == typedTarget.selectedProgram?.id }
                rv.scrollToPosition(index)
            }
            2 -> (target as ResourcesCompat.FontCallback).onFontRetrieved(payload as Typeface)
            3 -> (target as DelayedTaskTracker).callback.stopWork(payload as StartStopToken, 3)
            else -> {
                target as WorkerTask
                payload as SettableFuture<Any?>
                // If the worker task's state holds a cancellation, the payload future is canceled
                // with interruption instead of being chained to the foreground-info result.
                if (target.state.value !is AbstractFuture.Cancellation) {
                    payload.setFuture(target.result.getForegroundInfoAsync())
                } else {
                    payload.cancel(true)
                }
            }
        }
    }

}
