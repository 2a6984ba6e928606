/*
 * Dispatches one of several deferred actions chosen by kind, casting target and payload to the
 * types that kind expects. The actions are: delivering a player message, reporting DRM keys
 * loaded, acquiring a preacquired DRM session, reporting a video codec error, settling a
 * constraint-tracking worker's future, dropping a finished special-effects operation, and showing
 * a notification dialog. Correct behavior depends on the creator pairing each kind with matching
 * objects.
 */
package app.callbacks3

import android.util.Pair
import androidx.work.ListenableWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.welbera.androidiptv.app.main.MainActivity
import common.Format
import concurrent.ListenableFuture
import app.ui.dialog3.NotificationDialog
import drm.DefaultDrmSessionManager
import drm.DrmSessionEventListener
import fragment.SpecialEffectsController
import app.settings.models.PushNotification
import source.MediaSource
import util.Log
import video.VideoRendererEventListener

class TaskRunnable(
    @JvmField val target: Any,
    @JvmField val kind: Int,
    @JvmField val payload: Any
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val task = payload as PlayerMessage
                try {
                    synchronized(task) {}
                    // A canceled message is dropped before its handler runs, and it is not marked
                    // processed, because the return skips the inner finally.
                    if (task.isCanceled) {
                        return
                    }
                    try {
                        task.target.handleMessage(task.type, task.payload)
                    } finally {
                        task.markAsProcessed(true)
                    }
                } catch (error: ExoPlaybackException) {
                    Log.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", error)
                    // After logging, the checked exception is rethrown wrapped in
                    // RuntimeException, so it surfaces on the thread running this Runnable.
                    throw RuntimeException(error)
                }
            }

            1 -> {
                val pair = payload as Pair<Int, MediaSource.MediaPeriodId>
                (target as MediaSourceList.ForwardingEventListener).outer.eventListener.onDrmKeysLoaded(pair.first, pair.second)
            }
            2 -> {
                val reference = target as DefaultDrmSessionManager.PreacquiredSessionReference
                val manager = reference.outer
                // A session is acquired only while prepareCallsCount is nonzero and the reference
                // is not released. Otherwise the run does nothing and the reference stays without
                // a session. The playbackLooper!! throws if the looper is null at this point.
                if (manager.prepareCallsCount != 0 && !reference.isReleased) {
                    reference.session = manager.acquireSession(manager.playbackLooper!!, reference.eventDispatcher, payload as Format, false)
                    manager.preacquiredSessionReferences.add(reference)
                }
            }
            3 -> {
                val dispatcher = target as DrmSessionEventListener.EventDispatcher
                (payload as DrmSessionEventListener).onDrmKeysLoaded(dispatcher.windowIndex, dispatcher.mediaPeriodId)
            }
            4 -> (target as VideoRendererEventListener.EventDispatcher).listener.onVideoCodecError(payload as Exception)
            5 -> {
                target as ConstraintTrackingWorker
                payload as ListenableFuture<ListenableWorker.Result>

                // Retry if the constraints were found unmet, otherwise forward the delegate's result.
                synchronized(target.lock) {
                    if (target.areConstraintsUnmet) {
                        target.future.set(ListenableWorker.Result.Retry())
                    } else {
                        target.future.setFuture(payload)
                    }
                }

            }
            6 -> {
                target as SpecialEffectsController
                payload as SpecialEffectsController.FragmentStateManagerOperation

                target.pendingOperations.remove(payload)
                target.runningOperations.remove(payload)
            }
            else -> {
                target as MainActivity
                payload as PushNotification

                val fragmentManager = target.supportFragmentManager
                val fragment = NotificationDialog()
                fragment.apply {
                    // The dialog gets the activity's support fragment manager as its event handler
                    // and is shown with a null tag.
                    eventHandler = fragmentManager
                    notification = payload
                }.show(fragmentManager, null)
            }
        }
    }

}
