/*
 * Wraps four callback actions in one Runnable. run casts target, payload and extra according to
 * kind and then performs a single action. Kinds 0 to 3 forward a media-period queue, a DRM error
 * or an audio format change to a listener. Any other kind finishes a running special-effects
 * operation. The casts hold only when the creator pairs each kind with matching object types; a
 * mismatch throws ClassCastException at run time.
 */
package app.callbacks3

import android.util.Pair
import audio.AudioRendererEventListener
import collect.ImmutableList
import common.Format
import drm.DrmSessionEventListener
import fragment.SpecialEffectsController
import source.MediaSource

class OperationRunnable(
    @JvmField val target: Any,
    @JvmField val payload: Any,
    @JvmField val extra: Any?,
    @JvmField val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                target as MediaPeriodQueue
                payload as ImmutableList.Builder<MediaSource.MediaPeriodId>

                val future = payload.build()
                target.analyticsCollector.updateMediaPeriodQueueInfo(future, extra as MediaSource.MediaPeriodId?)
            }

            1 -> {
                val pair = payload as Pair<Int, MediaSource.MediaPeriodId>
                (target as MediaSourceList.ForwardingEventListener).outer.eventListener.onDrmSessionManagerError(pair.first, pair.second, extra as Exception)
            }
            2 -> (target as AudioRendererEventListener.EventDispatcher).listener.onAudioInputFormatChanged(payload as Format, extra as DecoderReuseEvaluation?)
            3 -> {
                val dispatcher = target as DrmSessionEventListener.EventDispatcher
                (payload as DrmSessionEventListener).onDrmSessionManagerError(dispatcher.windowIndex, dispatcher.mediaPeriodId, extra as Exception)
            }
            else -> {
                val runningOps = target as MutableList<SpecialEffectsController.Operation>
                payload as SpecialEffectsController.Operation

                // The contains check makes a second run for the same operation do nothing, so its
                // final state is applied to the view at most once per removal.
                if (runningOps.contains(payload)) {
                    runningOps.remove(payload)
                    val view = payload.fragment.mView
                    payload.finalState.applyState(view)
                }
            }
        }
    }

}
